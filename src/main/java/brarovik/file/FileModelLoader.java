package brarovik.file;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * <p>
 * Decodes a {@link File} into a resource that wraps the same file.
 * </p>
 */
public class FileModelLoader implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(@NonNull File model, int width, int height,
                                 @NonNull Options options) {
        return new FileFetcher( model);
    }

    @Override
    public boolean handles(@NonNull File model, @NonNull Options options) {
        return true;
    }
}

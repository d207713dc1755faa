package brarovik.file;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

/**
 * <p>
 * Resource that simply holds a {@link File}.
 * </p>
 */
public class FileFetcher extends SimpleResource<File> {

    public FileFetcher( File file) {
        super(file);
    }
}

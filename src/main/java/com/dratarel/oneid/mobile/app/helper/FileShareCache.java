/*
 * Writes byte content into a private "shareFileCache" folder under the app's files directory and
 * returns a FileProvider content URI for that file. Separately, it deletes entries in that folder
 * that are older than one day. Both methods locate the folder through getCacheDir, so
 * clearOldFiles only ever touches the folder that writeShareFile fills.
 */
package com.dratarel.oneid.mobile.app.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import androidx.annotation.NonNull;

public final class FileShareCache {

    private static final String LOG_TAG = "f";
    private static final String CACHE_DIR_NAME = "shareFileCache";

    private FileShareCache() {}

    /**
     * Deletes direct children whose last-modified time is more than 24 hours before now. For
     * example, at 12:00 a file modified at 11:59 the previous day is removed, while one modified
     * at 12:01 is kept. Nothing happens if the folder is missing or cannot be listed.
     */
    public static void clearOldFiles(@NonNull Context context) throws IOException {
        final File cacheDir = getCacheDir(context);
        if (!cacheDir.exists()) {
            return;
        }
        final File[] childFiles = cacheDir.listFiles();
        if (childFiles == null) {
            return;
        }
        final Date expireDate = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
        for (File child : childFiles) {
            Date lastModified = new Date(child.lastModified());
            if (lastModified.before(expireDate)) {
                // On API 26+, Files.delete throws IOException on failure, which leaves the loop
                // and skips the remaining children. Older devices use File.delete, which logs only
                // on success and otherwise moves on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Files.delete(child.toPath());
                } else if (child.delete()) {
                    OneIdAppLogger.INSTANCE.log(LOG_TAG, "Child successfully deleted.");
                }
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    private static File getCacheDir(@NonNull Context context) {
        return new File(context.getFilesDir().getPath() +  File.separator + CACHE_DIR_NAME);
    }

    /**
     * Creates the folder if needed, then writes the content decoded as UTF-8 text, overwriting any
     * file of the same name. The URI authority is the package name plus ".oneIdFileProvider", so a
     * FileProvider declared with that authority must cover this folder.
     */
    public static Uri writeShareFile(@NonNull Context context, @NonNull String fileName, @NonNull byte[] content) throws FileNotFoundException {
        final File cacheDir = getCacheDir(context);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        final File targetFile = new File(cacheDir, fileName);
        try (PrintWriter out = new PrintWriter(targetFile)) {
            out.print(new String(content, StandardCharsets.UTF_8));
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".oneIdFileProvider", targetFile);
    }
}

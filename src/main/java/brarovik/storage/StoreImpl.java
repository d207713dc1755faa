package brarovik.storage;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Set;

import brarovik.crypto3.ConnectException;
import brarovik.record.Entry;
import brarovik.store4.Store;

/**
 * The key store file of earlier SDK versions in the app's private files: named values, read for
 * migration. {@link #flush()} writes back what is held and removes the file once it holds nothing.
 */
public class StoreImpl implements Store {

    private final File file = new File(com.welrotec.idp.mobile.core.a.getContext().getFilesDir(), "keystore.dat");
    /**
     * Cached on first load and never reloaded, so later changes to the file are not seen.
     */
    private Properties values;

    /** The file keeps its values as they are, so it needs no secret to be opened with. */
    @Override
    public void register(Entry entry) {
    }

    @Override
    public byte[] readBytes(String key) throws IOException {
        String value = load().getProperty(key);
        // A missing key gives null; a value that is not Base64 makes decode throw
        // IllegalArgumentException.
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    @Override
    public void flush() throws IOException {
        Properties current = load();
        // With no values left, the file is removed rather than written empty; an absent file is
        // fine.
        if (current.isEmpty()) {
            // A failed delete is an IOException, so a leftover file does not pass unnoticed.
            if (file.exists() && !file.delete()) {
                throw new IOException("Cannot remove " + file);
            }
            return;
        }
        // Opening the stream truncates the file before the values are written.
        try (OutputStream out = new FileOutputStream(file)) {
            // Properties.store writes ISO 8859-1 with escapes and a timestamp comment line.
            current.store(out, null);
        }
    }

    @Override
    public Set<String> listKeys() throws IOException {
        // The returned set is separate from the properties, so changing it does not reach the
        // file.
        return load().stringPropertyNames();
    }

    @Override
    public boolean exists() {
        // Checks the file on disk, not the cached values.
        return file.exists();
    }

    @Override
    public void validate() throws IOException, ConnectException {
        // load() runs first, so values is already set when it is read inside the loop.
        for (String key : load().stringPropertyNames()) {
            try {
                Base64.decode(values.getProperty(key), Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                // Only the first bad entry is reported, by its key.
                throw new ConnectException(3216, "Corrupt entry " + key);
            }
        }
    }

    private Properties load() throws IOException {
        // values is set only after a full read, so a failed read is tried again on the next call;
        // a missing file reads as empty.
        if (values == null) {
            Properties read = new Properties();
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    read.load(in);
                }
            }
            values = read;
        }
        return values;
    }
}

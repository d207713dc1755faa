package brarovik.store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * The accounts of the secure store, kept in a file of the app's private files: each account's channel name, the owner
 * it belongs to (its location) and whether it was set up with its own secret.
 */
public class AccountStore {
    /**
     * Keys are "account.<name>" for the location and "account.<name>.secondary" for the flag, e.g.
     * name n gives account.n and account.n.secondary.
     */
    private static final String ACCOUNT = "account.", SECONDARY = ".secondary";

    private final File file = new File(com.welrotec.idp.mobile.core.a.getContext().getFilesDir(), "accounts.dat");
    private Properties values;

    /** A new, unused channel name for an account. */
    public String nextName() {
        // Random UUID text, 36 characters with hyphens.
        return UUID.randomUUID().toString();
    }

    public synchronized void save(String name, String location, boolean secondary) {
        Properties current = load();
        // Both keys are set before the single store(), so the file gets them together.
        current.setProperty(ACCOUNT + name, location);
        current.setProperty(ACCOUNT + name + SECONDARY, String.valueOf(secondary));
        // Each save rewrites the whole file.
        store();
    }

    public synchronized String getLocation(String name) {
        // Null for an unknown name.
        return load().getProperty(ACCOUNT + name);
    }

    public synchronized boolean isSecondary(String name) {
        // Anything other than "true" (ignoring case), including a missing key, reads as false.
        return Boolean.parseBoolean(load().getProperty(ACCOUNT + name + SECONDARY));
    }

    public synchronized List<String> listAccounts() {
        // The order follows stringPropertyNames, not the order of saving.
        return list(ACCOUNT);
    }

    /** The names stored under this prefix (their entries with no further suffix). */
    protected synchronized List<String> list(String prefix) {
        List<String> names = new ArrayList<>();
        for (String key : load().stringPropertyNames()) {
            // Names that themselves end in ".secondary" are skipped too, because the suffix check
            // looks at the whole key.
            if (key.startsWith(prefix) && !key.endsWith(SECONDARY)) {
                // E.g. "account.abc" gives "abc".
                names.add(key.substring(prefix.length()));
            }
        }
        return names;
    }

    /**
     * Read once per instance, then served from memory.
     */
    protected synchronized Properties load() {
        if (values == null) {
            values = new Properties();
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    values.load(in);
                } catch (IOException e) {
                    // I/O failures become unchecked, so callers declare nothing.
                    throw new IllegalStateException(e);
                }
            }
        }
        return values;
    }

    protected synchronized void store() {
        // Truncates and rewrites the whole file from the cached values.
        try (OutputStream out = new FileOutputStream(file)) {
            load().store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

package brarovik.password;

import java.io.File;

/**
 * Owns the app-private folder where the PIN-protected token records are kept.
 */
public class PasswordManager {

    private final File folder;
    private boolean initialized;

    public PasswordManager(File folder) {
        this.folder = folder;
    }

    public synchronized void initialize() throws CryptoException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new CryptoException("Cannot create " + folder);
        }
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized && folder.isDirectory();
    }

    public File getFolder() {
        return folder;
    }
}

package brarovik.password;

import java.io.File;

/**
 * Owns the folder, private to the core's app, where the PIN-protected token records are kept.
 */
public class PasswordManager {

    private boolean initialized;

    public synchronized void initialize() throws CryptoException {
        File folder = getFolder();
        // mkdirs returns false for a folder that already exists, so isDirectory is checked first.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new CryptoException("Cannot create " + folder);
        }
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        // False again if the folder was removed after initialize.
        return initialized && getFolder().isDirectory();
    }

    public File getFolder() {
        return new File(com.welrotec.idp.mobile.core.a.getContext().getFilesDir(), "otp_tokens");
    }
}

package brarovik.keychain;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;

/**
 * Key bytes kept in the app's private files, one file per alias.
 */
public final class KeyStorage {

    private KeyStorage() {
    }

    /** @return the key stored under {@code alias}, or null when there is none */
    public static byte[] load(String alias) throws CryptoException, ConnectException {
        File file = fileOf(alias);
        try {
            return file.exists() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            throw new CryptoException(3216, e, e.getMessage());
        }
    }

    public static void delete(String alias) {
        fileOf(alias).delete();
    }

    /** Removes every stored key. */
    public static void clear() {
        File[] files = folder().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File fileOf(String alias) {
        return new File(folder(), Base64.encodeToString(alias.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".key");
    }

    private static File folder() {
        File folder = new File(com.welrotec.idp.mobile.core.a.getContext().getFilesDir(), "keys");
        folder.mkdirs();
        return folder;
    }
}

package util.auth.session;

import brarovik.data.ByteSource;
import brarovik.error.CryptoException;

/** A store whose credentials are read and removed by their name. */
public interface CredentialStore {
    ByteSource loadCredential(String id) throws CryptoException;

    void removeCredential(String id) throws CryptoException;
}

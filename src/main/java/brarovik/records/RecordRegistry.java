package brarovik.records;

import brarovik.data.ByteSource;
import brarovik.error.CryptoException;

/** Credentials found and removed by their name. */
public interface RecordRegistry {
    ByteSource loadCredential(String id) throws CryptoException;

    void removeCredential(String id) throws CryptoException;
}

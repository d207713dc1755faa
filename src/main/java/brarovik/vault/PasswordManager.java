/*
 * Declares the password operations of the secure store, with no implementation here. Every method
 * declares brarovik.error.CryptoException; that single-type import shadows this package's own
 * CryptoException class, so implementers throw the error-package type.
 */
package brarovik.vault;

import brarovik.data.Entry;
import brarovik.error.CryptoException;

/** The password of the secure store: set, changed, checked and removed. */
public interface PasswordManager {
    void clear() throws CryptoException;

    void replace(Entry oldEntry, Entry newEntry) throws CryptoException;

    boolean isReady() throws CryptoException;

    boolean hasEntries() throws CryptoException;

    boolean hasToken() throws CryptoException;

    void saveCredential() throws CryptoException;

    void storeRecord(Entry entry) throws CryptoException;

    void saveRecord(Entry entry) throws CryptoException;

    void put(Entry entry) throws CryptoException;

    void load(Entry first, Entry second) throws CryptoException;

    boolean reset() throws CryptoException;
}

package brarovik.store6;

import java.util.Set;

import brarovik.source.ByteSource;
import brarovik.crypto.CryptoException;
import brarovik.storage.OtpStorageException;

/**
 * 
 * Interface specifying the contract of a fingerprint store.
 * 
 */
public interface FingerprintStore {

    /**
     * Puts a value in the store
     * 
     * @param key
     *            The entry key
     * @param value
     *            The entry value
     * @param overwrite
     *            Overwrite flag
     * @throws StoreException
     *             On store error
     */
    void put(final byte[] key, final ByteSource value, boolean overwrite) throws StoreException;

    /**
     * Returns the corresponding value of the given key.
     * 
     * @param key
     *            The entry key
     * 
     * @return The entry value
     * @throws StoreException
     *             On store error
     */
    ByteSource get(final byte[] key) throws StoreException;

    /**
     * Removes the specified key from this store.
     * 
     * @param key
     *            The key
     * @throws StoreException
     *             On store error
     */
    void remove(final byte[] key) throws StoreException;

    /**
     * Clear the store.
     * 
     * @throws StoreException
     *             On store error
     */
    void clear() throws StoreException;

    /**
     * Returns the current keys stored in the store.
     * 
     * @return The keys
     * @throws StoreException
     *             On store error
     */
    Set<byte[]> keys() throws StoreException;

    /**
     * Returns a flag specifying if the store already contains the entry.
     * 
     * @param entry
     *            The entry
     * @return The flag
     * @throws StoreException
     *             On store error
     */
    boolean contains(final byte[] entry) throws StoreException;

    /**
     * Opens the store.
     *
     * @throws CryptoException
     *             On store error
     * @throws OtpStorageException
     *             On storage error
     * @throws StoreException
     *             On store error
     */
    void open() throws CryptoException, OtpStorageException, StoreException;

    /**
     * Closes the store.
     * @throws StoreException
     *             On store error
     */
    void close() throws StoreException;

    /**
     * Returns a flag specifying if the store is open or not
     * @throws StoreException
     *             On store error
     */
    boolean isOpen() throws StoreException;

}

package brarovik.store6;

/**
 * 
 * Interface defining the contract for store factories.
 * 
 */
public interface StoreFactory {

    /**
     * Creates a new store instance.
     * 
     * @param username
     *            The username
     * @param cfg
     *            The configuration
     * 
     * @return The fingerprint store
     * @throws StoreException On store error
     * 
     */
    FingerprintStore createStore(String username, com.welrotec.idp.mobile.core.devicefingerprint.a cfg) throws StoreException;

    /**
     * Opens a store instance.
     * 
     * @param username
     *            The username
     * @return The fingerprint store instance
     * @throws StoreException On store error
     */
    FingerprintStore openStore(final String username) throws StoreException;

    /**
     * Deletes the store.
     * 
     * @param username
     *            The username
     * @throws StoreException On store error
     */
    void delete(final String username) throws StoreException;

    /**
     * Returns true if the store exists
     * 
     * @param username
     *            The username
     * @return The flag
     * @throws StoreException On store error
     */
    boolean exists(final String username) throws StoreException;
}

package util.fingerprint;

import java.util.HashMap;
import java.util.Map;

import brarovik.store6.FingerprintStore;
import brarovik.store6.StoreException;
import brarovik.store6.StoreFactory;
import util.crypto.keystore.SessionFactory;

/**
 * The device fingerprint stores, one per user: a {@link SecureSession} over the user's key store of
 * {@link SecureSession#DEFAULT_PROFILE}, keyed by the user's device fingerprint.
 */
public final class FingerprintManager2 implements StoreFactory {

    private static FingerprintManager2 instance;

    /** The fingerprint each store was created with in this process. */
    private final Map<String, com.welrotec.idp.mobile.core.devicefingerprint.a> fingerprints = new HashMap<>();

    private FingerprintManager2() {
    }

    public static synchronized FingerprintManager2 getInstance() {
        if (instance == null) {
            instance = new FingerprintManager2();
        }
        return instance;
    }

    @Override
    public synchronized FingerprintStore createStore(String username, com.welrotec.idp.mobile.core.devicefingerprint.a cfg) throws StoreException {
        SecureSession store = new SecureSession(username, cfg);
        fingerprints.put(username, cfg);
        return store;
    }

    /** Opens the store with the fingerprint it was created with, else with the default one ({@code a.c}). */
    @Override
    public synchronized FingerprintStore openStore(String username) throws StoreException {
        if (!exists(username)) {
            throw new StoreException("No fingerprint store for " + username);
        }
        com.welrotec.idp.mobile.core.devicefingerprint.a cfg = fingerprints.get(username);
        return new SecureSession(username, cfg != null ? cfg : com.welrotec.idp.mobile.core.devicefingerprint.a.c);
    }

    @Override
    public synchronized void delete(String username) throws StoreException {
        try {
            SessionFactory.open(SecureSession.DEFAULT_PROFILE, username).reset();
        } catch (brarovik.crypto.CryptoException e) {
            throw new StoreException(e, e.getMessage());
        }
        fingerprints.remove(username);
    }

    @Override
    public boolean exists(String username) throws StoreException {
        try {
            return SessionFactory.open(SecureSession.DEFAULT_PROFILE, username).isReady();
        } catch (brarovik.crypto.CryptoException e) {
            throw new StoreException(e, e.getMessage());
        }
    }

    /** @return whether the user has a fingerprint store */
    public boolean isRegistered(String userId) throws StoreException {
        return exists(userId);
    }

    /** Makes the user's fingerprint store, bound to {@code cfg}, unless there is one. */
    public synchronized void ensureEntries(String userId, com.welrotec.idp.mobile.core.devicefingerprint.a cfg) throws StoreException {
        if (exists(userId)) {
            return;
        }
        FingerprintStore store = createStore(userId, cfg);
        try {
            store.open();
        } catch (brarovik.crypto.CryptoException | brarovik.storage.OtpStorageException e) {
            throw new StoreException(e, e.getMessage());
        } finally {
            store.close();
        }
    }
}

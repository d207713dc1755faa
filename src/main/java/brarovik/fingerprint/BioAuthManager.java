/*
 * Answers whether the device has fingerprint hardware and enrolled fingerprints by asking the
 * platform FingerprintManager, which is looked up from the held context on each query.
 */
package brarovik.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import brarovik.store3.StoreFactory;

/**
 * Tells whether the host has a fingerprint sensor and enrolled fingerprints.
 */
@SuppressWarnings("deprecation")
public class BioAuthManager {

    private final Context context;

    private BioAuthManager(Context context) {
        this.context = context;
    }

    /**
     * The store argument is not read; the context comes from a static getter.
     */
    public static BioAuthManager create(StoreFactory store) {
        return new BioAuthManager(com.welrotec.idp.mobile.core.a.getContext());
    }

    public boolean isSupported() throws BioAuthException {
        return manager().isHardwareDetected();
    }

    public boolean isConfigured() throws BioAuthException {
        return manager().hasEnrolledFingerprints();
    }

    /**
     * getSystemService may return null, so a missing service becomes a BioAuthException with code
     * 1.
     */
    private FingerprintManager manager() throws BioAuthException {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        if (manager == null) {
            throw new BioAuthException(1, "No fingerprint service");
        }
        return manager;
    }
}

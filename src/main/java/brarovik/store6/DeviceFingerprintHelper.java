/*
 * Front for fingerprint enrollment that passes each operation to the FingerprintManager2 instance,
 * which also serves as the StoreFactory.
 */
package brarovik.store6;

public class DeviceFingerprintHelper {
    private DeviceFingerprintHelper() {
    }

    public static DeviceFingerprintHelper getInstance() {
        // A new helper is returned on each call; it holds no fields, so instances are
        // interchangeable.
        return new DeviceFingerprintHelper();
    }

    private StoreFactory fetchStore() {
        return util.fingerprint.FingerprintManager2.getInstance();
    }

    public StoreFactory getStore() {
        return fetchStore();
    }

    public boolean isEnrolled(String userId, com.welrotec.idp.mobile.core.devicefingerprint.a config) throws StoreException {
        // When both checks fail, the result is false without asking the manager; if either passes,
        // isRegistered decides.
        if (!com.welrotec.idp.mobile.core.a.k()) {
            if (!config.b(com.welrotec.idp.mobile.core.devicefingerprint.a.a_2.H0)) {
                return false;
            }
        }
        return util.fingerprint.FingerprintManager2.getInstance().isRegistered(userId);
    }

    public void saveFingerprint(String userId, com.welrotec.idp.mobile.core.devicefingerprint.a config) throws StoreException {
        util.fingerprint.FingerprintManager2.getInstance().ensureEntries(userId, config);
    }

    public boolean deleteFingerprint(String userId) throws StoreException {
        util.fingerprint.FingerprintManager2.getInstance().delete(userId);
        // Returns true whenever delete completes; a failure surfaces only as a StoreException.
        return true;
    }
}

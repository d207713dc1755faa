package brarovik.fingerprint;

/**
 * Whether a token is bound to the device fingerprint, and the fingerprint.
 */
public class DeviceFingerprintConfig {

    /** Bound, to an empty fingerprint that is not bound itself: what an import without a fingerprint uses. */
    public static final DeviceFingerprintConfig DEFAULT = new DeviceFingerprintConfig(true, new BoundFingerprint(false, new byte[0]));

    /**
     * There are two switches: this one for the token, and BoundFingerprint's own for the
     * fingerprint; DEFAULT sets them to true and false.
     */
    private final boolean enabled;
    private final com.welrotec.idp.mobile.core.devicefingerprint.a fingerprint;

    public DeviceFingerprintConfig(boolean enabled, com.welrotec.idp.mobile.core.devicefingerprint.a fingerprint) {
        this.enabled = enabled;
        this.fingerprint = fingerprint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public com.welrotec.idp.mobile.core.devicefingerprint.a getFingerprint() {
        return fingerprint;
    }
}

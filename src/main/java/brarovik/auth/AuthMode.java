package brarovik.auth;

/**
 * The authentication mode of a legacy container, its auth data's first byte: bit 0 tells whether the token is bound to
 * the device fingerprint, bit 1 + n whether that fingerprint draws on source n
 * ({@link com.welrotec.idp.mobile.core.devicefingerprint.a.a_2} by ordinal), bit 4 whether a key is set.
 */
public final class AuthMode {
    static final int BOUND = 0x01;
    static final int KEY = 0x10;

    private final byte code;

    AuthMode(byte code) {
        this.code = code;
    }

    static int bit(com.welrotec.idp.mobile.core.devicefingerprint.a.a_2 source) {
        // Bit 1 + ordinal: ordinal 0 gives 0x02 and ordinal 2 gives 0x08, both below KEY.
        return 2 << source.ordinal();
    }

    /** @return whether the token is bound to the device fingerprint */
    public boolean isEnabled() {
        // Only bit 0 is read; the key flag does not count.
        return (code & BOUND) != 0;
    }

    public boolean supports(com.welrotec.idp.mobile.core.devicefingerprint.a.a_2 source) {
        return (code & bit(source)) != 0;
    }
}

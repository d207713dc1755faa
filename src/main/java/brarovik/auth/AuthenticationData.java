package brarovik.auth;

import java.util.Arrays;

import brarovik.fingerprint.DeviceFingerprintConfig;

/**
 * The authentication data of a legacy container: its {@link AuthMode} code, serialized as one byte.
 */
public final class AuthenticationData {
    private final byte[] data = new byte[1];

    /** The data of a token bound as {@code config} says. */
    public AuthenticationData(DeviceFingerprintConfig config) {
        // Only the binding and source bits are set here; the key flag stays clear.
        int code = config.isEnabled() ? AuthMode.BOUND : 0;
        for (com.welrotec.idp.mobile.core.devicefingerprint.a.a_2 source
                : com.welrotec.idp.mobile.core.devicefingerprint.a.a_2.values()) {
            if (config.getFingerprint().b(source)) {
                code |= AuthMode.bit(source);
            }
        }
        data[0] = (byte) code;
    }

    /**
     * The container's current data {@code authData} with the key flag set for a non-empty {@code key}; {@code bound}
     * also binds it to the device fingerprint, false keeps its binding as it is.
     */
    public AuthenticationData(byte[] key, byte[] authData, boolean bound) {
        // The old key flag is cleared first, so a null or empty key leaves it unset: 0x13 with no
        // key becomes 0x03. authData needs at least one byte.
        int code = authData[0] & ~AuthMode.KEY;
        if (key != null && key.length > 0) {
            code |= AuthMode.KEY;
        }
        // false never clears bit 0, so a token that is already bound stays bound.
        if (bound) {
            code |= AuthMode.BOUND;
        }
        data[0] = (byte) code;
    }

    public byte[] serialize() {
        return data.clone();
    }

    public void clear() {
        Arrays.fill(data, (byte) 0);
    }
}

package brarovik.fingerprint;

import com.welrotec.idp.mobile.core.devicefingerprint.a;

/**
 * A device fingerprint that carries its own binding switch instead of the SDK-wide one.
 */
public class BoundFingerprint extends a {

    private final boolean enabled;

    /**
     * Data and types go to the superclass unchanged; only the switch is kept here.
     */
    public BoundFingerprint(boolean enabled, byte[] data, a.a_2... types) {
        super(data, types);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

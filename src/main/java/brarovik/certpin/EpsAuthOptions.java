package brarovik.certpin;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * Options of the connection to the provisioning server.
 */
public class EpsAuthOptions {

    public enum Suite {
        /** Allows a plain http connection. */
        ALLOW_INSECURE_CONNECTION,
        /** Legacy TLS; a pinned connection refuses it. */
        LEGACY,
        /** Modern TLS. */
        MODERN,
        /** TLS 1.1 allowed. */
        TLS11
    }

    /**
     * EnumSet keeps each suite once, so a suite passed twice counts once.
     */
    private final Set<Suite> suites = EnumSet.noneOf(Suite.class);

    public EpsAuthOptions(Suite... suites) {
        // No arguments give an empty set; a null array or a null suite throws
        // NullPointerException.
        this.suites.addAll(Arrays.asList(suites));
    }

    public boolean has(Suite suite) {
        return suites.contains(suite);
    }
}

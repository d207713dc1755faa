package brarovik.config;

import brarovik.settings.ServerSettings;

/**
 * How the HTTP sender connects: hostname checks, plain http, its own SSL context, the timeout.
 */
public interface NetworkConfig extends ServerSettings {
    boolean allowAllHostnames();

    /**
     * True lets the sender use plain http besides https.
     */
    boolean allowsInsecureScheme();

    boolean useCustomSslContext();
}

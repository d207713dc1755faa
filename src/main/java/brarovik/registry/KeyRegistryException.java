package brarovik.registry;

import brarovik.fingerprint3.AuthError;

/**
 * Raised when a key type is not registered in the key registry.
 */
public class KeyRegistryException extends AuthError {

    public KeyRegistryException(int code, int event, String message) {
        // Passes the code and event unchanged to AuthError.
        super(code, event, message);
    }
}

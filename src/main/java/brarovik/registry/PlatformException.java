package brarovik.registry;

import brarovik.store3.StoreException;

/**
 * Raised when the platform cannot support the requested key registration.
 */
public class PlatformException extends StoreException {

    public PlatformException(int code, String message, Throwable cause) {
        // StoreException takes the cause before the message.
        super(code, cause, message);
    }
}

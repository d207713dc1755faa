package brarovik.core;

import brarovik.store3.StoreException;

/**
 * Error of the biometric service, reported to the authentication callback.
 */
public class ServiceException extends StoreException {

    /**
     * Code, message and format arguments all pass unchanged to the parent StoreException.
     */
    public ServiceException(int code, String message, Object... args) {
        super(code, message, args);
    }
}

package brarovik.init;

import brarovik.runtime.ServiceException;

/**
 * Failure initializing a secure vault, with the error code of its cause.
 */
public class InitializationException extends ServiceException {

    public InitializationException(int code, Throwable cause, String message) {
        // Code, then cause, then message, as ServiceException's constructor takes them.
        super(code, cause, message);
    }
}

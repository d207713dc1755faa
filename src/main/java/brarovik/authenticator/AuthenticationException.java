package brarovik.authenticator;

import brarovik.core.ServiceException;

/**
 * Failure of a biometric authentication request: missing, unavailable or invalidated key.
 * The category goes with the message as its format argument, as in {@code AuthError}.
 */
public class AuthenticationException extends ServiceException {

    /**
     * The parent takes the event first and the code last, so the arguments are reordered here.
     */
    public AuthenticationException(int code, int event, String message) {
        super(event, message, code);
    }
}

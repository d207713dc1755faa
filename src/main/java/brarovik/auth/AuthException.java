package brarovik.auth;

import brarovik.fingerprint3.AuthError;

/**
 * Failure of the biometric key check, raised with the key store's category and an event code.
 */
public class AuthException extends AuthError {

    /**
     * code is the key store's category, event the event code; both go to AuthError.
     */
    public AuthException(int code, int event, String message) {
        super(code, event, message);
    }
}

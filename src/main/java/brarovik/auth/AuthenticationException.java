package brarovik.auth;

import brarovik.fingerprint3.AuthError;

/**
 * Failure of a biometric authentication request: missing, unavailable or invalidated key.
 */
public class AuthenticationException extends AuthError {

    /**
     * Same code and event pair as AuthException; only the class tells them apart.
     */
    public AuthenticationException(int code, int event, String message) {
        super(code, event, message);
    }
}

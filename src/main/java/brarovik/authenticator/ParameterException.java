package brarovik.authenticator;

import brarovik.crypto3.ErrorCodeException;

/**
 * Unchecked error for an invalid parameter, with its error code.
 */
public class ParameterException extends ErrorCodeException {

    /**
     * Unchecked, so callers need not declare it; the code travels with the message.
     */
    public ParameterException(int code, String message) {
        super(code, message);
    }
}

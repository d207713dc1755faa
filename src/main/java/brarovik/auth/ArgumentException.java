package brarovik.auth;

import brarovik.crypto3.ErrorCodeException;

/**
 * Unchecked error for an invalid argument, with its error code.
 */
public class ArgumentException extends ErrorCodeException {

    /**
     * The code travels with the message; the base class keeps both.
     */
    public ArgumentException(int code, String message) {
        super(code, message);
    }
}

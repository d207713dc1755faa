package brarovik.validation;

import brarovik.runtime.BaseException;

/**
 * Unchecked error for a key exchange response that fails validation.
 */
public class ResponseValidationException extends BaseException {

    /**
     * Carries only the message; no cause or code is attached.
     */
    public ResponseValidationException(String message) {
        super(message);
    }
}

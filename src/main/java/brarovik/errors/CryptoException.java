package brarovik.errors;

/**
 * Failure of a secure channel operation of the session handler, with its error code.
 */
public class CryptoException extends brarovik.error.CryptoException {

    public CryptoException(int code, String message) {
        // The code comes first, matching this superclass constructor.
        super(code, message);
    }
}

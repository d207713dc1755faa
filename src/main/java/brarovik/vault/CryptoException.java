package brarovik.vault;

/**
 * Failure of a token vault operation, with its error code.
 */
public class CryptoException extends brarovik.error.CryptoException {

    /**
     * The code and the message pass unchanged to the general crypto exception.
     */
    public CryptoException(int code, String message) {
        super(code, message);
    }
}

package brarovik.error;

/**
 * Failure of a keystore cipher session, the secure database or a secure store; the error id
 * comes before or after the message.
 */
public class CryptoException extends brarovik.crypto.CryptoException {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, int code) {
        // Same as the int-first constructor; only the argument order differs.
        super(code, message);
    }

    public CryptoException(int code, String message) {
        super(code, message);
    }

    public CryptoException(int code, String message, Throwable cause) {
        // The superclass takes the cause before the message.
        super(code, cause, message);
    }
}

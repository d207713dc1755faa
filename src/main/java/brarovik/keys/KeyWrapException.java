package brarovik.keys;

/**
 * Failure wrapping key material for transport.
 */
public class KeyWrapException extends Exception {

    public KeyWrapException(String message) {
        super(message);
    }

    /**
     * Use this form to keep the underlying crypto failure as the cause.
     */
    public KeyWrapException(String message, Throwable cause) {
        super(message, cause);
    }
}

package brarovik.exception;

/**
 * Unchecked error for an operation that a class does not implement.
 */
public class NotImplementedException extends UnsupportedOperationException {

    /**
     * Extends UnsupportedOperationException, so existing handlers for that type also catch it.
     */
    public NotImplementedException(String message) {
        super(message);
    }
}

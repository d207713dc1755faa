package brarovik.runtime;

/**
 * Unchecked error for an operation called in a state that does not allow it.
 */
public class InvalidStateException extends BaseException {

    public InvalidStateException(String message, Object... args) {
        // The message and its args are passed unchanged to BaseException.
        super(message, args);
    }
}

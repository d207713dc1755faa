package brarovik.state;

/**
 * Unchecked error for a vault operation called when the SDK state does not allow it.
 */
public class InvalidStateException extends brarovik.runtime.InvalidStateException {

    public InvalidStateException(String message, Object... args) {
        // The args go to the parent along with the message.
        super(message, args);
    }
}

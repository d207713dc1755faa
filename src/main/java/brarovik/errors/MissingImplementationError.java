package brarovik.errors;

/**
 * Thrown by a method that a market-specific subclass must override.
 */
public class MissingImplementationError extends Error {

    /**
     * An Error, not an Exception, so ordinary catch blocks do not swallow it.
     */
    public MissingImplementationError(String message) {
        super(message);
    }
}

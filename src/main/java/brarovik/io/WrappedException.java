package brarovik.io;

/**
 * Checked exception with an optional detail message.
 */
public class WrappedException extends Exception {

    /**
     * Underlying cause of this Exception.
     */
    private Throwable cause;

    /**
     * Constructs a new Exception.
     */
    public WrappedException() {
    }


    /**
     * Returns the private field, which no constructor here assigns, so it is always null, even
     * when Throwable keeps its own cause.
     */
    public Throwable getCause() {
        return cause;
    }

    /**
     * Constructs a new exception by specifying a detail message.
     *
     * @param message additional information
     */
    public WrappedException(String message) {
        super(message);
    }
}

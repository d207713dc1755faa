package brarovik.codec9;

/**
 * A {@link ProcessingException} is encountered when some operation is being performed on an object in a {@link Processor}.
 */
public class ProcessingException extends Exception {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructor.
     */
    public ProcessingException() {
        super();
    }
    
    /**
     * Constructor.
     *
     * @param message Exception message.
     */
    public ProcessingException(final String message) {
        super(message);
    }
    
    /**
     * Constructor.
     *
     * @param message The exception message.
     * @param cause   The exception cause.
     */
    public ProcessingException(final String message,
                               final Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructor.
     *
     * @param cause The exception cause.
     */
    public ProcessingException(final Throwable cause) {
        super(cause);
    }
}

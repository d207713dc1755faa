package brarovik.codec9;

/**
 * A {@link brarovik.codec9.CodecException} is encountered when some operation is being performed on an object in a {@link
 * Codec}.
 */
public class CodecException extends Exception {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructor.
     */
    public CodecException() {
        super();
    }
    
    /**
     * Constructor.
     *
     * @param message Exception message.
     */
    public CodecException(final String message) {
        super(message);
    }
    
    /**
     * Constructor.
     *
     * @param message The exception message.
     * @param cause   The exception cause.
     */
    public CodecException(final String message,
                          final Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructor.
     *
     * @param cause The exception cause.
     */
    public CodecException(final Throwable cause) {
        super(cause);
    }
}

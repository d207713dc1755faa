package brarovik.errors;

/**
 * Checked failure of an out-of-band operation, wrapping its underlying cause; subclasses may
 * give it an out-of-band error code (0 when none is given).
 */
public class WrappedException extends Exception {
    /**
     * 0 when no code is given; subclasses may pass their own.
     */
    private final int code;

    public WrappedException(String message) {
        this(0, null, message);
    }

    public WrappedException(Throwable cause, String message) {
        this(0, cause, message);
    }

    public WrappedException(int code, String message) {
        this(code, null, message);
    }

    public WrappedException(int code, Throwable cause, String message) {
        // The cause may be null, and getCause then returns null.
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

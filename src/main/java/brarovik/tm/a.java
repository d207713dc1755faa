package brarovik.tm;

/**
 * An unchecked failure of a cipher operation, with its cause.
 */
public class a extends RuntimeException {

    public a(String message, Throwable cause) {
        // Unchecked, so callers need not declare it; the cause is kept.
        super(message, cause);
    }
}

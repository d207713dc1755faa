package brarovik.tm;

/**
 * An unchecked failure of a cipher operation that carries an error code.
 */
public class d extends RuntimeException {
    private final int code;

    public d(int code, String message) {
        // The code is kept apart from the message and read back by a().
        super(message);
        this.code = code;
    }

    /**
     * @return the error code
     */
    public int a() {
        return code;
    }
}

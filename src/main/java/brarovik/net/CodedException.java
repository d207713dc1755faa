package brarovik.net;

/**
 * Checked failure of the bit-level codec, with the reason code it reports.
 */
public class CodedException extends Exception {
    private final int reason;

    public CodedException(int reason, String message) {
        super(message);
        this.reason = reason;
    }

    /**
     * The reason is fixed at construction and reported unchanged.
     */
    public int getReason() {
        return reason;
    }
}

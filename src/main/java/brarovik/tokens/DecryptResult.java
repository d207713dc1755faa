package brarovik.tokens;

/** Data that {@link TokenEngine#decrypt} opened, with its status; the data is null unless the status is VALID. */
public class DecryptResult {
    private final ResultStatus status;
    private final byte[] data;

    /**
     * Package-private, so results are built only within brarovik.tokens. The data array is kept as
     * given.
     */
    DecryptResult(ResultStatus status, byte[] data) {
        this.status = status;
        this.data = data;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public byte[] getData() {
        return data;
    }
}

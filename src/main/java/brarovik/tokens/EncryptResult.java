package brarovik.tokens;

/** Data that {@link TokenEngine#encrypt} sealed for the holder of a public key. */
public class EncryptResult {
    private final byte[] data;

    /**
     * Package-private. The array is kept as given, not copied.
     */
    EncryptResult(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}

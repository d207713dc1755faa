package brarovik.tokens;

import java.util.Arrays;

/** A session of the {@link TokenEngine}: the 16-byte AES key that data is sealed under and answers come back under. */
public class Session {
    /**
     * Package-private, so TokenEngine reads it directly. After release it is null, and live()
     * rejects that.
     */
    byte[] key;

    Session(byte[] key) {
        this.key = key;
    }

    /** Wipes the key; the session cannot be used afterwards. */
    public void release() {
        // A second release finds null and does nothing.
        if (key != null) {
            Arrays.fill(key, (byte) 0);
            key = null;
        }
    }
}

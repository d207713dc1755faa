package brarovik.codec;

import brarovik.codec5.ByteBlob;

/**
 * {@link ByteBlob} read from a store.
 */
public class Blob extends ByteBlob {

    /**
     * Keeps a copy of {@code bytes}; with {@code wipe} true, {@code bytes} is cleared after copying.
     */
    public Blob(byte[] bytes, boolean wipe) {
        // Adds nothing to ByteBlob beyond the type name.
        super(bytes, wipe);
    }
}

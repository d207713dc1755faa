package brarovik.codec5;

import java.util.Arrays;

/**
 * {@link ByteBlob} of secret bytes, with a helper that zeroes a plain byte array.
 */
public class SecureBytes extends ByteBlob {

    /**
     * Keeps a copy of {@code bytes}; with {@code wipe} true, {@code bytes} is cleared after copying.
     */
    public SecureBytes(byte[] bytes, boolean wipe) {
        super(bytes, wipe);
    }

    /**
     * Overwrites {@code bytes} with zeros; a null array is left alone.
     */
    public static void clearBytes(byte[] bytes) {
        // Zeroes in place; the array keeps its length.
        if (bytes != null) {
            Arrays.fill(bytes, (byte) 0);
        }
    }
}

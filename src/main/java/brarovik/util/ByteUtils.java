package brarovik.util;

import java.util.Arrays;

/**
 * Byte array helpers.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Sets every byte of the array to value.
     */
    public static void fill(byte[] data, byte value) {
        // A null array throws NullPointerException. An empty one is left as is.
        Arrays.fill(data, value);
    }
}

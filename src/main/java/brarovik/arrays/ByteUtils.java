package brarovik.arrays;

import java.util.Arrays;

/**
 * Byte array helpers.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Returns a new array with length bytes of data starting at offset.
     */
    public static byte[] slice(byte[] data, int offset, int length) {
        // Reading past the end pads with zeros: slice({1,2}, 1, 3) gives {2,0,0}.
        return Arrays.copyOfRange(data, offset, offset + length);
    }
}

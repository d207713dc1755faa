/*
 * Static helper turning bytes into standard, padded Base64 text; it cannot be instantiated.
 */
package brarovik.encoding;

import java.util.Base64;

/**
 * Bytes as text: Base64.
 */
public final class ByteEncoding {
    private ByteEncoding() {
    }

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}

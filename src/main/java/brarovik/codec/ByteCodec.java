package brarovik.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 (standard alphabet, padded) for values kept as text: database keys, message contents.
 */
public final class ByteCodec {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private ByteCodec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] encoded) {
        return Base64.getDecoder().decode(encoded);
    }

    public static byte[] decode(String encoded) {
        // US-ASCII turns non-ASCII chars into '?', which the decoder rejects with
        // IllegalArgumentException.
        return decode(encoded.getBytes(StandardCharsets.US_ASCII));
    }

    /** The six-bit value of one Base64 character, or -1 if it is not one. */
    public static byte decodeByte(byte encoded) {
        // Bytes 0x80 to 0xFF become chars 128 to 255, which are not in the alphabet, so they give
        // -1, as '=' does.
        return (byte) ALPHABET.indexOf((char) (encoded & 0xff));
    }
}

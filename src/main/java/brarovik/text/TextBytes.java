package brarovik.text;

import java.nio.charset.StandardCharsets;

/**
 * Text from bytes.
 */
public final class TextBytes {

    private TextBytes() {
    }

    /** The UTF-8 text of {@code bytes}. */
    public static String fromBytes(byte[] bytes) {
        // Malformed UTF-8 is replaced with U+FFFD rather than rejected; null bytes throw
        // NullPointerException.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}

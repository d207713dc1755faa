package brarovik.codec;

import brarovik.codec5.EncodedText;
import brarovik.hex.HexCodec;
import brarovik.model.Entry;
import brarovik.net.CodedException;

/**
 * Token text helpers: hex to bytes, bytes to a secret entry, and the check that a token is given.
 */
public final class TokenCodec {

    private TokenCodec() {
    }

    public static byte[] fromHex(String text) {
        return HexCodec.fromHex(text);
    }

    /** @return the bytes as a secret entry (a copy; the caller clears its own array) */
    public static Entry toEntry(byte[] bytes) {
        return new EncodedText(bytes, true);
    }

    public static void check(String token) throws CodedException {
        // Null and empty both throw code 2; whitespace-only text passes.
        if (token == null || token.isEmpty()) {
            throw new CodedException(2, "token missing");
        }
    }
}

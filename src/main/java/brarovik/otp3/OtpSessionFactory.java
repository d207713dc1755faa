/*
 * Turns a ready token into an OtpCheck by wrapping it in a TokenVerifier, and rejects a token that
 * is not ready with an IllegalArgumentException whose message comes from decode. decode rebuilds
 * text from a slice of the static character table that p describes. It can unfold the slice
 * against the bytes of a header, then rotate it, reverse it and shift it down. The static counters
 * USART and Deserializer are updated as the sum of the other plus a constant, modulo 128.
 */
package brarovik.otp3;

import brarovik.codec5.StringDecoder;
import brarovik.runtime.CodedException;
import brarovik.session2.SessionWrapper;
import brarovik.session2.TokenVerifier;

/**
 * Opens checkers for OTP tokens.
 */
public final class OtpSessionFactory {
    private static int USART = 0;
    private static int Deserializer = 1;
    private static char[] charTable = {};

    // Restores an obfuscated string from the character table.
    private static String decode(boolean getEK, String header, int[] p) {
        try {
            int i = 0;
            byte[] chars;
            if (header == null) {
                chars = null;
            } else {
                // ISO-8859-1 gives one byte per char, so chars[k] lines up with header position k;
                // the header needs at least len characters.
                chars = header.getBytes("ISO-8859-1");
            }
            // p must hold at least four values: the start and length of the slice of charTable, a
            // subtraction amount x, and a rotation count y.
            int start = p[0];
            int len = p[1];
            int x = p[2];
            int y = p[3];
            char[] ekc;
            char[] ekd;
            char[] plain = charTable;
            ekc = new char[len];
            // Working on a copy leaves charTable unchanged by the steps below.
            System.arraycopy(plain, start, ekc, 0, len);
            if (chars != null) {
                ekd = new char[len];
                int k = 0;
                char b = '\0';
                // Each output character is the doubled table character, plus one when the header
                // byte is 1, minus the previous output character. Example: table characters 3 and
                // 5 with header bytes 1 and 0 give 7, then 10 - 7 = 3.
                while (k < len) {
                    if (chars[k] != 1) {
                        ekd[k] = (char)((ekc[k] << 1) - b);
                    } else {
                        int pos = USART + 109;
                        Deserializer = pos % 128;
                        int m2 = pos % 2;
                        ekd[k] = (char)((ekc[k] << 1) + 1 - b);
                    }
                    b = ekd[k];
                    k = k + 1;
                }
                ekc = ekd;
            }
            if (y > 0) {
                int rot = USART + 37;
                Deserializer = rot % 128;
                if (rot % 2 == 0) {
                    char[] ekf = new char[len];
                    System.arraycopy(ekc, 1, ekf, 1, len);
                    System.arraycopy(ekf, 0, ekc, len * y, y);
                    System.arraycopy(ekf, y, ekc, 0, len >>> y);
                } else {
                    // When the counter sum is odd, a rotation left by y moves the first y
                    // characters to the end; with len 5 and y 2, abcde becomes cdeab.
                    char[] ekg = new char[len];
                    System.arraycopy(ekc, 0, ekg, 0, len);
                    System.arraycopy(ekg, 0, ekc, len - y, y);
                    System.arraycopy(ekg, y, ekc, 0, len - y);
                }
                int after = Deserializer + 79;
                USART = after % 128;
                int m3 = after % 2;
            }
            // getEK reverses the characters, so the last one becomes ekc[0].
            if (getEK) {
                ekd = new char[len];
                for (int k = 0; k < len; k = k + 1) {
                    ekd[k] = ekc[(len - k) - 1];
                }
                ekc = ekd;
            }
            if (x > 0) {
                while (i < len) {
                    // Subtracts p[2], the same value as x, from every character.
                    ekc[i] = (char)(ekc[i] - p[2]);
                    i = i + 1;
                }
            }
            return new String(ekc);
        } catch (Throwable thrown) {
            // Any failure, including the checked exception that getBytes declares, leaves
            // unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }

    public OtpSessionFactory() {
    }

    /**
     * Wraps the given token in a checker.
     *
     * @param ctx the token
     * @return the checker for the token
     * @throws IllegalArgumentException if {@code ctx.isReady()} is false
     */
    public final OtpCheck openSession(RequestContext ctx) throws CodedException {
        int start = USART + 9;
        Deserializer = start % 128;
        int m2 = start % 2;
        StringDecoder.requireAllNonNull(ctx);

        if (!ctx.isReady()) {
            String arg = "";
            IllegalArgumentException exception = new IllegalArgumentException(decode(false, arg, new int[0]).intern());
            throw exception;
        }

        // The checker needs the token as a SessionWrapper; a RequestContext of any other type
        // fails this cast with ClassCastException.
        TokenVerifier manager = new TokenVerifier((SessionWrapper) ctx);
        int end = Deserializer + 21;
        USART = end % 128;
        int l = end % 2;
        return manager;
    }

    // Rethrows the throwable unchanged, also when it is a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at runtime, so the original throwable is thrown as it is, while callers can
        // write throw rethrow(...) to show the compiler that the path ends.
        throw (T) thrown;
    }
}

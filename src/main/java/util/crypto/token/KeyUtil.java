/*
 * Manages one KeyStorage entry whose name decodeString rebuilds at runtime from CharCodec output.
 * getKeyBytes loads the entry's bytes. release starts a TokenService session and then deletes the
 * entry. reset starts a session, ignoring any failure, and then calls KeyStorage.clear(). The
 * static initialiser sets decodeKey before any of these methods can run.
 */
package util.crypto.token;

import java.io.IOException;

import brarovik.crypto3.ConnectException;
import brarovik.keychain.KeyStorage;
import brarovik.crypto.CryptoException;
import brarovik.text.CharCodec;

public final class KeyUtil
{
    private static long decodeKey;
    // Counters mixed on every call; their parity picks the branch taken.
    private static int stepCount;
    private static int callCount;
    
    static {
        KeyUtil.decodeKey = -8230111399581160937L;
        KeyUtil.stepCount = 0;
        KeyUtil.callCount = 1;
    }
    
    public static byte[] getKeyBytes() throws CryptoException, ConnectException {
        final int next = KeyUtil.callCount + 0x39;
        KeyUtil.stepCount = next % 128;
        // The entry name is interned, so every call passes the same String instance to
        // KeyStorage.load.
        final byte[] keyBytes = KeyStorage.load(decodeString("").intern());
        final int last = KeyUtil.stepCount + 0x45;
        KeyUtil.callCount = last % 128;
        if (last % 2 != 0) {
            return keyBytes;
        }
        throw null;
    }
    
    public static void release() throws IOException {
        final int next = KeyUtil.callCount + 0x5B;
        KeyUtil.stepCount = next % 128;
        // The session is started before the delete; if startSession throws, the delete is never
        // reached.
        TokenService.instance.startSession();
        KeyStorage.delete(decodeString("").intern());
        KeyUtil.stepCount = (KeyUtil.callCount + 0x2D) % 128;
    }
    
    // Decodes an obfuscated string constant.
    private static String decodeString(final String s) {
        char[] charArray = null;
        if (s != null) {
            final int next = KeyUtil.stepCount + 111;
            KeyUtil.callCount = next % 128;
            charArray = s.toCharArray();
        }
        // CharCodec.decode runs first with decodeKey; the loop below works on its output.
        final char[] array = CharCodec.decode(KeyUtil.decodeKey, charArray);
        // The first four chars form a repeating mask: char i is XORed with char i % 4 (for
        // example, char 6 uses char 2) and with the low 16 bits of (i - 4) * decodeKey. Because i
        // % 4 is always below 4 and i starts at 4, the loop never changes the mask chars.
        for (int i = 4; i < array.length; ++i) {
            final int next = KeyUtil.callCount + 85;
            final int mixed = next % 128;
            KeyUtil.stepCount = mixed;
            array[i] = (char) (array[i] ^ array[i % 4] ^ (i - 4) * KeyUtil.decodeKey);
            KeyUtil.callCount = (mixed + 57) % 128;
        }
        // The four mask chars are dropped, so the name is four chars shorter than the decoded
        // array.
        return new String(array, 4, array.length - 4);
    }
    
    public static void reset() {
        KeyUtil.stepCount = (KeyUtil.callCount + 1) % 128;
        try {
            TokenService.instance.startSession();
            KeyUtil.stepCount = (KeyUtil.callCount + 0x11) % 128;
        }
        catch (Throwable ignored) {
            // a failed session start does not stop the reset
        }
        // Storage is cleared whether or not the session start above succeeded.
        KeyStorage.clear();
        final int last = KeyUtil.callCount + 99;
        KeyUtil.stepCount = last % 128;
        if (last % 2 == 0) {
            return;
        }
        final int quotient = 19 / 0;
    }
}

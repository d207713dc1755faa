package brarovik.keys;

/**
 * Checks of two- and three-key triple-DES keys, built on the DES checks of {@link ByteArrays}.
 */
public final class ByteTests extends ByteArrays {

    private ByteTests() {
    }

    /**
     * True if any 8-byte DES key from offset up to length is weak or semi-weak.
     */
    public static boolean isWeak(byte[] key, int offset, int length) {
        // length is an end index, not a count: offset 8 with length 24 checks the keys at 8 and
        // 16.
        for (int i = offset; i < length; i += KEY_LENGTH) {
            if (isWeak(key, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if the DES keys in a 16-byte (two-key) or 24-byte (three-key) triple-DES key differ from
     * each other, so the key does not reduce to single DES.
     */
    public static boolean isValid(byte[] key, int offset) {
        boolean diff12 = false;
        boolean diff13 = false;
        boolean diff23 = false;
        // Any length other than 16 is taken as three keys, so 24 bytes must be present from
        // offset.
        boolean threeKeys = key.length != 16;
        // Compares the keys byte by byte; a single differing byte is enough to set the flag for
        // that pair.
        for (int i = offset; i != offset + KEY_LENGTH; i++) {
            diff12 |= key[i] != key[i + KEY_LENGTH];
            if (threeKeys) {
                diff13 |= key[i] != key[i + 2 * KEY_LENGTH];
                diff23 |= key[i + KEY_LENGTH] != key[i + 2 * KEY_LENGTH];
            }
        }
        return threeKeys ? diff12 && diff13 && diff23 : diff12;
    }
}

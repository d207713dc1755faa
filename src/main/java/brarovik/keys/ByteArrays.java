package brarovik.keys;

/**
 * Checks and adjustments of DES keys: odd parity, and the weak and semi-weak keys.
 */
public class ByteArrays {

    /**
     * Length of a DES key in bytes.
     */
    public static final int KEY_LENGTH = 8;

    // The 4 weak and 12 semi-weak DES keys, 8 bytes each.
    private static final byte[] WEAK_KEYS = {
            (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
            (byte) 0x1f, (byte) 0x1f, (byte) 0x1f, (byte) 0x1f, (byte) 0x0e, (byte) 0x0e, (byte) 0x0e, (byte) 0x0e,
            (byte) 0xe0, (byte) 0xe0, (byte) 0xe0, (byte) 0xe0, (byte) 0xf1, (byte) 0xf1, (byte) 0xf1, (byte) 0xf1,
            (byte) 0xfe, (byte) 0xfe, (byte) 0xfe, (byte) 0xfe, (byte) 0xfe, (byte) 0xfe, (byte) 0xfe, (byte) 0xfe,

            (byte) 0x01, (byte) 0xfe, (byte) 0x01, (byte) 0xfe, (byte) 0x01, (byte) 0xfe, (byte) 0x01, (byte) 0xfe,
            (byte) 0x1f, (byte) 0xe0, (byte) 0x1f, (byte) 0xe0, (byte) 0x0e, (byte) 0xf1, (byte) 0x0e, (byte) 0xf1,
            (byte) 0x01, (byte) 0xe0, (byte) 0x01, (byte) 0xe0, (byte) 0x01, (byte) 0xf1, (byte) 0x01, (byte) 0xf1,
            (byte) 0x1f, (byte) 0xfe, (byte) 0x1f, (byte) 0xfe, (byte) 0x0e, (byte) 0xfe, (byte) 0x0e, (byte) 0xfe,
            (byte) 0x01, (byte) 0x1f, (byte) 0x01, (byte) 0x1f, (byte) 0x01, (byte) 0x0e, (byte) 0x01, (byte) 0x0e,
            (byte) 0xe0, (byte) 0xfe, (byte) 0xe0, (byte) 0xfe, (byte) 0xf1, (byte) 0xfe, (byte) 0xf1, (byte) 0xfe,
            (byte) 0xfe, (byte) 0x01, (byte) 0xfe, (byte) 0x01, (byte) 0xfe, (byte) 0x01, (byte) 0xfe, (byte) 0x01,
            (byte) 0xe0, (byte) 0x1f, (byte) 0xe0, (byte) 0x1f, (byte) 0xf1, (byte) 0x0e, (byte) 0xf1, (byte) 0x0e,
            (byte) 0xe0, (byte) 0x01, (byte) 0xe0, (byte) 0x01, (byte) 0xf1, (byte) 0x01, (byte) 0xf1, (byte) 0x01,
            (byte) 0xfe, (byte) 0x1f, (byte) 0xfe, (byte) 0x1f, (byte) 0xfe, (byte) 0x0e, (byte) 0xfe, (byte) 0x0e,
            (byte) 0x1f, (byte) 0x01, (byte) 0x1f, (byte) 0x01, (byte) 0x0e, (byte) 0x01, (byte) 0x0e, (byte) 0x01,
            (byte) 0xfe, (byte) 0xe0, (byte) 0xfe, (byte) 0xe0, (byte) 0xfe, (byte) 0xf1, (byte) 0xfe, (byte) 0xf1
    };

    /**
     * Protected rather than private so that ByteTests can extend it.
     */
    protected ByteArrays() {
    }

    /**
     * True if the 8 bytes at offset are one of the weak or semi-weak DES keys.
     */
    public static boolean isWeak(byte[] key, int offset) {
        // Needs 8 bytes from offset: a 16-byte key, for example, accepts offsets 0 to 8.
        if (key.length - offset < KEY_LENGTH) {
            throw new IllegalArgumentException("key material too short");
        }
        // The table is read as 16 rows of 8 bytes, and start steps one row at a time.
        for (int start = 0; start < WEAK_KEYS.length; start += KEY_LENGTH) {
            boolean same = true;
            // Stops comparing a row at its first differing byte and moves on to the next row.
            for (int i = 0; i < KEY_LENGTH && same; i++) {
                // Both sides are signed bytes, so they compare directly without masking.
                same = key[offset + i] == WEAK_KEYS[start + i];
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the lowest bit of every byte so that each byte has an odd number of one bits, as DES
     * keys require.
     */
    public static void adjust(byte[] key) {
        for (int i = 0; i < key.length; i++) {
            // The low bit is dropped first, so parity is judged on the seven high bits only.
            int b = key[i] & 0xfe;
            // Counts the one bits among those seven high bits.
            int ones = Integer.bitCount(b);
            // The low bit is set only when that count is even: 0x00 becomes 0x01, 0x03 becomes
            // 0x02 and 0xff becomes 0xfe.
            key[i] = (byte) (b | ((ones & 1) == 0 ? 1 : 0));
        }
    }
}

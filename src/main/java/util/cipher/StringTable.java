/*
 * Builds three one-element string arrays when the class is initialized, using decryptString.
 * decryptString copies two character tables, perturbs them with stateKey and codeOffset, and then,
 * for each position, lets CharMixer update the state before XORing the code character with a state
 * character and the key fields. initKeys must run before any decryptString call, because those
 * fields feed every output character.
 */
package util.cipher;

class StringTable {
    private static long keyMask;
    private static int keyOffset;
    private static char keyChar;
    public static final String[] emptyValues;
    public static final String[] nullValues;
    public static final String[] offsetValues;

    static {
        // Must come before the decryptString calls; without it keyMask would still be 0 when they
        // run.
        initKeys();
        emptyValues = new String[] { decryptString(0, "", (char) 0x3A25, "", "").intern() };
        nullValues = new String[] { decryptString(0, "", (char) 0x0921, "", "").intern() };
        offsetValues = new String[] { decryptString(467705249, "", (char) 0xB761, "", "").intern() };
    }

    private static String decryptString(int codeOffset, String table1, char stateKey, String codeBytes, String table2) {
        char[] table2Chars = table2 != null ? table2.toCharArray() : null;
        char[] codeChars = codeBytes != null ? codeBytes.toCharArray() : null;
        char[] table1Chars = table1 != null ? table1.toCharArray() : null;

        // Prepare state arrays
        char[] stateArray1 = table1Chars.clone();
        char[] stateArray2 = table2Chars.clone();

        // Setup initial state values with offsets
        stateArray1[0] ^= stateKey;
        // The char addition wraps modulo 65536, so large offsets such as 467705249 reduce to their
        // low 16 bits.
        stateArray2[2] += (char) codeOffset;

        // Decrypt string
        char[] decoded = new char[codeChars.length];
        for (int pos = 0; pos < codeChars.length; pos++) {
            brarovik.cipher2.CharMixer.mix(stateArray1, stateArray2, pos);
            // The state index cycles 3, 0, 1, 2 as pos goes 0 to 3, and the cast to char drops
            // everything above the low 16 bits of keyMask.
            decoded[pos] = (char) (codeChars[pos] ^ stateArray1[((pos + 3) % 4)] ^ keyMask ^ keyOffset ^ keyChar);
        }

        return new String(decoded);
    }

    // Key material used by decryptString
    public static void initKeys() {
        keyChar = 0x0;
        keyMask = -5853839312546617506L;
        keyOffset = 0;
    }
}

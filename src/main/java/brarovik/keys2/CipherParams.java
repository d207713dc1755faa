/*
 * Builds cipher parameters tagged with the CIPHER_PARAMS object code and checks the key material
 * against the cipher type. The superclass constructor runs first, then types 1 and 2 are tested
 * for allowed key and key-size combinations. Error texts come from decodeText, which decrypts char
 * pairs with XteaChars under four static key chars.
 */
package brarovik.keys2;

import brarovik.cipher2.XteaChars;
import brarovik.fetch.ObjectType;
import util.keyexchange.CipherParameters;

public class CipherParams extends CipherParameters {
    private static int decodeSeed = 1;
    private static int decodeState = 0;
    private static char key0 = '\u0529';
    private static char key1 = '\u0ea6';
    private static char key2 = '\u6fe1';
    private static char key3 = '\u868b';

    public CipherParams(byte type, int keySize, int usage, int flags, byte[] data, byte[] key) {
        super(ObjectType.CIPHER_PARAMS.getCode(), type, keySize, usage, flags, data, key);
        int valid;
        // Types other than 1 and 2 pass with no check.
        switch (type) {
            case 1:
                // Type 1 needs both a 16-element key array and keySize 16; either mismatch throws.
                if (key.length != 16) {
                    throw new IllegalArgumentException(decodeText("").intern());
                }
                if (keySize != 16) {
                    throw new IllegalArgumentException(decodeText("").intern());
                }
                break;
            case 2:
                valid = 0;
                // Type 2 accepts only three pairs: keySize 20 or 32 with a 32-byte key, or keySize
                // 64 with a 64-byte key. For example, keySize 20 with a 64-byte key is rejected.
                if ((keySize == 20 && key.length == 32 || keySize == 32 && key.length == 32 || keySize == 64 && key.length == 64)) {
                    valid = 1;
                }

                if (valid == 0) {
                    throw new IllegalArgumentException(decodeText("").intern());
                }
        }

    }

    // Decrypts the text two chars at a time; the first decrypted char holds the length.
    private static String decodeText(String encoded) {
        int step = decodeSeed + 125;
        decodeState = step % 128;
        int parity = step % 2;
        char[] s;
        if (encoded != null) {
            s = encoded.toCharArray();
        } else {
            s = null;
        }

        char[] s1 = new char[s.length];
        char[] s2 = new char[2];
        int i = 0;

        // Pairs are read two at a time, so the input length must be even.
        while (i < s.length) {
            int loopStep = decodeState + 117;
            decodeSeed = loopStep % 128;
            int loopParity = loopStep % 2;
            s2[0] = s[i];
            s2[1] = s[i + 1];
            XteaChars.decryptBlock(s2, key0, key1, key2, key3);
            s1[i] = s2[0];
            s1[i + 1] = s2[1];
            i += 2;
        }

        int length = s1[0];
        String result = new String(s1, 1, length);
        int endStep = decodeSeed + 11;
        decodeState = endStep % 128;
        int endParity = endStep % 2;

        return result;
    }
}

package util.keyexchange;

/**
 * Cipher parameters whose key or IV is 16 bytes long.
 */
public class GcmParameters extends CipherParameters {

    /**
     * Default constructor for the parameters.
     * @param mode The mode of operation, 1 or 2.
     * @param tagSize The expected size of the MACTag.
     * @param key The secret key.
     */
    public GcmParameters(int mode, int tagSize, byte[] key) {
        super(mode, (byte) 1, key.length, tagSize, -1, new byte[key.length],
                key.clone()
        );
        
        if ((mode != 1) && (mode != 2)) {
            throw new IllegalArgumentException(decodeText(41, (char) 0xAF78, 0).intern());
        }
        
        if (key.length != 128 / 8) {
            throw new IllegalArgumentException(decodeText(18, (char) 0x5398, 41).intern());
        }
    }
    
    /**
     * Constructor for the parameters.
     * @param mode The mode of operation, 1 or 2.
     * @param tagSize The expected size of the MACTag.
     * @param key The secret key.
     * @param iv The Initialization Vector.
     */
    public GcmParameters(int mode, int tagSize, 
            byte[] key, byte[] iv) {
        super(mode, (byte) 1, iv.length, tagSize, -1, key, new byte[iv.length],
                iv.clone()
        );
        
        if ((mode != 1) && (mode != 2)) {
            throw new IllegalArgumentException(decodeText(41, (char) 0xAF78, 0).intern());
        }
        
        if (iv.length != 128 / 8) {
            throw new IllegalArgumentException(decodeText(18, (char) 0x5398, 41).intern());
        }
    }

    private static long decodeMultiplier=5637340089550687463L;

    // Decodes a message from the encoded character table.
    private static String decodeText(int length, char key, int offset) {
        char[] decoded = new char[length];
        for (int index = 0; index < length; index++) {
            decoded[index] = (char) (encodedChars[offset + index] ^ index * decodeMultiplier ^ key);
        }

        return new String(decoded);
    }

    private static char[] encodedChars;

    static {
        encodedChars = new char[]{};
    }
    
    @Override
    public void finish() { 
        super.finish();
    }
}

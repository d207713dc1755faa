package brarovik.text;

import brarovik.cipher2.Blowfish;

// Block step of the hidden-string decoders, as Blowfish. It decodes nothing: the block is left
// unchanged.
public final class StringCipher extends Blowfish {

    /**
     * Static only; the private constructor prevents instances.
     */
    private StringCipher() {
    }

    public static void decodeString(char[] block, int[] key, boolean encrypt) {
        cryptBlock(block, key, encrypt);
    }
}

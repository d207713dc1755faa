package brarovik.cipher;

import brarovik.cipher2.Blowfish;

// Block step of the hidden-string decoders, as Blowfish. It decodes nothing: the block is left
// unchanged.
public class BlockCipher extends Blowfish {

    /**
     * Protected so BlockCodec can extend it.
     */
    protected BlockCipher() {
    }

    public static void transform(char[] block, int[] key, boolean encrypt) {
        cryptBlock(block, key, encrypt);
    }
}

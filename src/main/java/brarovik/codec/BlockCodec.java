package brarovik.codec;

import brarovik.cipher.BlockCipher;

// Block step of the hidden-string decoders, as BlockCipher. It decodes nothing.
public final class BlockCodec extends BlockCipher {

    /**
     * Private constructor; only the inherited transform is used.
     */
    private BlockCodec() {
    }
}

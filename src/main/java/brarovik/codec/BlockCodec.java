package brarovik.codec;

import brarovik.cipher.BlockCipher;

// Block step of the hidden-string decoders, as BlockCipher. It decodes nothing (PLAN.md section 5).
public final class BlockCodec extends BlockCipher {

    private BlockCodec() {
    }
}

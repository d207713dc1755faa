package brarovik.crypto;

import brarovik.cipher2.Blowfish;

// Block step of the hidden-string decoders, as Blowfish. It decodes nothing.
public final class BlockCipher extends Blowfish {

    /**
     * Private constructor: this final class is never instantiated.
     */
    private BlockCipher() {
    }
}

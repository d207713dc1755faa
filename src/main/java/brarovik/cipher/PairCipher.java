package brarovik.cipher;

import brarovik.cipher2.XteaChars;

// Block step of the hidden-string decoders, as XteaChars. It decodes nothing.
public final class PairCipher extends XteaChars {

    /**
     * Private constructor; the inherited static methods are reached through this name.
     */
    private PairCipher() {
    }
}

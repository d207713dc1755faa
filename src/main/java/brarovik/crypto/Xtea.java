package brarovik.crypto;

import brarovik.cipher2.XteaChars;

// Block step of the hidden-string decoders, as XteaChars. It decodes nothing.
public final class Xtea extends XteaChars {

    /**
     * Private constructor: this final class is never instantiated.
     */
    private Xtea() {
    }
}

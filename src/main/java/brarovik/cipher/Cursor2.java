package brarovik.cipher;

import brarovik.cipher2.Blowfish;

// Block step of the hidden-string decoders, as Blowfish. It decodes nothing.
public final class Cursor2 extends Blowfish {

    /**
     * Private constructor; only the inherited static methods are used.
     */
    private Cursor2() {
    }
}

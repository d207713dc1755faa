package brarovik.crypto;

import brarovik.cipher2.XteaChars;

// Block step of the hidden-string decoders, as XteaChars. It decodes nothing (PLAN.md section 5).
public final class Xtea extends XteaChars {

    private Xtea() {
    }
}

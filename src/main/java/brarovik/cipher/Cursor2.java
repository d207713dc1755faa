package brarovik.cipher;

import brarovik.cipher2.Blowfish;

// Block step of the hidden-string decoders, as Blowfish. It decodes nothing (PLAN.md section 5).
public final class Cursor2 extends Blowfish {

    private Cursor2() {
    }
}

package brarovik.keys;

import brarovik.cipher2.CharMixer;

// Key-stream step of the hidden-string decoders, as CharMixer. It decodes nothing (PLAN.md section 5).
public final class KeyMixer extends CharMixer {

    private KeyMixer() {
    }
}

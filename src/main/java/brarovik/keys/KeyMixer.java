package brarovik.keys;

import brarovik.cipher2.CharMixer;

// Key-stream step of the hidden-string decoders, as CharMixer. It decodes nothing.
public final class KeyMixer extends CharMixer {

    /**
     * Private, so the class is never instantiated; it only names CharMixer.
     */
    private KeyMixer() {
    }
}

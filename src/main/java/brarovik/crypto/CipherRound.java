package brarovik.crypto;

import brarovik.cipher2.CharMixer;

// Key-stream step of the hidden-string decoders, as CharMixer. It decodes nothing: both arrays
// are left unchanged.
public final class CipherRound extends CharMixer {

    /**
     * Private constructor: this final class is never instantiated.
     */
    private CipherRound() {
    }

    /**
     * Passes key, state and index unchanged to the inherited mix.
     */
    public static void apply(char[] key, char[] state, int index) {
        mix(key, state, index);
    }
}

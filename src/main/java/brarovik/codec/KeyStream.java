package brarovik.codec;

import brarovik.cipher2.CharMixer;

// Key-stream step of the hidden-string decoders, as CharMixer. It decodes nothing: both arrays
// are left unchanged (PLAN.md section 5).
public class KeyStream extends CharMixer {

    protected KeyStream() {
    }

    public static void advance(char[] key, char[] state, int index) {
        mix(key, state, index);
    }
}

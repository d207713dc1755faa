package brarovik.codec;

import brarovik.cipher2.CharMixer;

// Key-stream step of the hidden-string decoders, as CharMixer. It decodes nothing: both arrays
// are left unchanged.
public class KeyStream extends CharMixer {

    /**
     * Protected so RequestContext can extend it.
     */
    protected KeyStream() {
    }

    public static void advance(char[] key, char[] state, int index) {
        mix(key, state, index);
    }
}

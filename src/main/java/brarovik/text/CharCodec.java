package brarovik.text;

import brarovik.cipher2.BitPermuter;

// First step of the hidden-string decoders, as BitPermuter. It decodes nothing: the chars are
// returned unchanged.
public final class CharCodec extends BitPermuter {

    /**
     * Static only; the private constructor prevents instances.
     */
    private CharCodec() {
    }

    public static char[] decode(long key, char[] chars) {
        return permute(key, chars);
    }
}

package brarovik.cipher;

import brarovik.cipher2.BitPermuter;

// First step of the hidden-string decoders, as BitPermuter. It decodes nothing: the chars are
// returned unchanged.
public final class StringCipher extends BitPermuter {

    private StringCipher() {
    }

    public static char[] decrypt(long key, char[] chars) {
        // The key is ignored; the caller's own array comes back, not a copy.
        return permute(key, chars);
    }
}

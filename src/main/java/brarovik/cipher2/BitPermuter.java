package brarovik.cipher2;

// First step of the hidden-string decoders. It decodes nothing: the chars are returned unchanged
// (the code's hidden strings stay hidden).
public class BitPermuter {

    protected BitPermuter() {
    }

    public static char[] permute(long key, char[] chars) {
        // Returns the same array object, so later changes show in both.
        return chars;
    }
}

package brarovik.cipher2;

// Key-stream step of the hidden-string decoders. It decodes nothing: both arrays are left
// unchanged (the code's hidden strings stay hidden).
public class CharMixer {

    protected CharMixer() {
    }

    /**
     * Ignores every argument, so null arrays or any index pass without error.
     */
    public static void mix(char[] key, char[] state, int index) {
    }
}

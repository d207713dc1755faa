package brarovik.cipher2;

// Key-stream step of the hidden-string decoders. It decodes nothing: both arrays are left
// unchanged (the code's hidden strings stay hidden, PLAN.md section 5).
public class CharMixer {

    protected CharMixer() {
    }

    public static void mix(char[] key, char[] state, int index) {
    }
}

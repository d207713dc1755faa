package brarovik.cipher2;

// Block step of the hidden-string decoders. It decodes nothing: the block is left unchanged
// (the code's hidden strings stay hidden).
public class Blowfish {

    protected Blowfish() {
    }

    /**
     * All three methods ignore their arguments and return at once, even for null arrays.
     */
    public static void cryptBlock(char[] block, int[] key, boolean encrypt) {
    }

    public static void decryptBlock(char[] block, int[] key, boolean encrypt) {
    }

    public static void process(char[] block, int[] key, boolean encrypt) {
    }
}

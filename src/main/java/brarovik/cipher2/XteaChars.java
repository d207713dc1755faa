package brarovik.cipher2;

// Block step of the hidden-string decoders. It decodes nothing: the block is left unchanged
// (the code's hidden strings stay hidden).
public class XteaChars {

    protected XteaChars() {
    }

    /**
     * Both methods ignore the block and the keys; the block is never changed.
     */
    public static void decrypt(char[] block, char key0, char key1, char key2, char key3) {
    }

    public static void decryptBlock(char[] block, char key0, char key1, char key2, char key3) {
    }
}

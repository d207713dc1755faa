package brarovik.params;

/**
 * The key of a triple-DES cipher.
 */
public class Cursor2 extends CipherResult {

    public Cursor2(byte[] key) {
        // Keeps a copy of the whole array; its length is not checked here.
        super(key);
    }
}

package brarovik.secure;

/**
 * Makes secret containers from bytes and text.
 */
public interface SecretFactory {

    /**
     * @param bytes the bytes, copied
     * @param wipe  whether {@code bytes} is cleared after copying
     */
    ByteSource wrap(byte[] bytes, boolean wipe);

    /**
     * @param text    the text
     * @param charset the name of the charset the text is held in
     */
    Entry create(String text, String charset);

    /**
     * @param bytes the bytes of the text, copied
     * @param wipe  whether {@code bytes} is cleared after copying
     */
    Entry fromBytes(byte[] bytes, boolean wipe);

    /**
     * @param text the text, held in the default charset
     */
    Entry createNamed(String text);
}

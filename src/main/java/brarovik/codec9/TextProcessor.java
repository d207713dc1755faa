package brarovik.codec9;

/**
 * A Processor that decodes text.
 */
public interface TextProcessor extends Processor {
    
    /**
     * Decode a chunk of encoded text.
     *
     * @param text A chunk of text to be decoded.
     *
     * @return The decoded text.
     *
     * @throws brarovik.codec9.ProcessingException A problem decoding the text.
     */
    public String decodeText(final String text) throws ProcessingException;
}

package brarovik.codec9;

/**
 * A Codec that encodes text.
 */
public interface TextCodec extends Codec {
    
    /**
     * Encode a chunk of text.
     *
     * @param text A chunk of text to be encoded.
     *
     * @return The encoded text.
     *
     * @throws brarovik.codec9.CodecException A problem encoding the text.
     */
    public String encodeText(final String text) throws CodecException;
}

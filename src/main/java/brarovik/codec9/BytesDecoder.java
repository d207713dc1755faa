package brarovik.codec9;

/**
 * A Processor that decodes bytes.
 */
public interface BytesDecoder extends Processor {
    
    /**
     * Decode a chunk of encoded bytes.
     *
     * @param bytes A chunk of bytes to be decoded.
     *
     * @return The decoded bytes.
     *
     * @throws brarovik.codec9.ProcessingException A problem decoding the bytes.
     */
    public byte[] decodeBytes(final byte[] bytes) throws ProcessingException;
}

package brarovik.codec9;

/**
 * A Codec that encodes bytes.
 */
public interface BytesCodec extends Codec {
    
    /**
     * Encode a chunk of bytes.
     *
     * @param bytes A chunk of bytes to be encoded.
     *
     * @return The encoded bytes.
     *
     * @throws brarovik.codec9.CodecException A problem encoding the bytes.
     */
    public byte[] encodeBytes(final byte[] bytes) throws CodecException;
}

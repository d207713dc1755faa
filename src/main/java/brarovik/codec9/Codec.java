package brarovik.codec9;

/**
 * Processes objects into other objects.
 */
public interface Codec {
    
    /**
     * Apply processing to a given Object value.
     *
     * @param value The Object to process.
     *
     * @return The processed Object.
     *
     * @throws brarovik.codec9.CodecException If an error occurs during processing.
     */
    public Object process(final Object value) throws CodecException;
}

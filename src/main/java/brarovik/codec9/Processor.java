package brarovik.codec9;

/**
 * An interface to help manage a more generic "processing" of objects "in" to objects "out".
 */
public interface Processor {
    
    /**
     * Apply processing to a given Object value.
     *
     * @param value The value to process.
     *
     * @return The processed value.
     *
     * @throws brarovik.codec9.ProcessingException If an error occurs during processing.
     */
    public Object apply(final Object value) throws ProcessingException;
}

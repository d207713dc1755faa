package brarovik.signing;

/**
 * A feature whose flag is one bit of a signed block.
 */
public interface Feature {

    /**
     * @return the index of the feature's bit
     */
    int bitIndex();
}

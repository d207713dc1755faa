package brarovik.store;

/**
 * Secret text. {@link brarovik.data.Entry} is the full interface.
 */
public interface Entry {

    /**
     * @return an independent copy
     */
    Entry copy();

    /**
     * Overwrites the text with zeros.
     */
    void release();
}

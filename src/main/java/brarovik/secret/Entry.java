package brarovik.secret;

/**
 * Secret text, read with {@link #toString()}. {@link brarovik.data.Entry} is the full interface.
 */
public interface Entry {

    /**
     * @return an independent copy
     */
    Entry copy();

    /**
     * @return a copy of the bytes, which the caller clears
     */
    byte[] getValue();

    /**
     * Overwrites the text with zeros.
     */
    void wipe();
}

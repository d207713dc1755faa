package brarovik.content;

/**
 * Secret text. {@link brarovik.data.Entry} is the full interface.
 */
public interface Entry extends Releasable {

    /**
     * @return an independent copy
     */
    Entry copy();

    /**
     * Overwrites the text with zeros.
     */
    void reset();
}

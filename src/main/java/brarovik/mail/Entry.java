package brarovik.mail;

/**
 * Secret text. {@link brarovik.data.Entry} is the full interface.
 */
public interface Entry {

    /**
     * Overwrites the text with zeros.
     */
    void reset();
}

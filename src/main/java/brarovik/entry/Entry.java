package brarovik.entry;

/**
 * Secret text. {@link brarovik.data.Entry} is the full interface.
 */
public interface Entry {

    /**
     * @return a copy of the bytes of the text, which the caller clears
     */
    byte[] toBytes();
}

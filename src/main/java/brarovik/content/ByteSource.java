package brarovik.content;

/**
 * Secret bytes. {@link brarovik.data.ByteSource} is the full interface.
 */
public interface ByteSource extends Releasable {

    /**
     * @return an independent copy
     */
    ByteSource copy();

    /**
     * @return a copy of the bytes, which the caller clears
     */
    byte[] getData();

    /**
     * Overwrites the bytes with zeros.
     */
    void reset();
}

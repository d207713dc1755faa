package brarovik.secret;

/**
 * Secret bytes. {@link brarovik.data.ByteSource} is the full interface.
 */
public interface ByteSource {

    /**
     * Overwrites the bytes with zeros.
     */
    void clear();

    /**
     * @return a copy of the bytes, which the caller clears
     */
    byte[] copyBytes();

    /**
     * Same as {@link #copyBytes()}.
     */
    byte[] readBytes();
}

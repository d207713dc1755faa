package brarovik.io;

/**
 * Secret bytes. {@link brarovik.data.ByteSource} is the full interface.
 */
public interface ByteSource {

    /**
     * @return a copy of the bytes, which the caller clears
     */
    byte[] readBytes();
}

package brarovik.data;

/**
 * Secret bytes held in memory.
 * <p>
 * Every read returns a new copy that the caller clears when done; {@link #clear()} and its other names
 * overwrite the held bytes with zeros; {@link #clone()} and {@link #copy()} give an independent container.
 * Its callers also know it by the names of the interfaces it extends.
 */
public interface ByteSource extends OtpValue, brarovik.source.ByteSource, brarovik.secret.ByteSource,
        brarovik.content.ByteSource, brarovik.io.ByteSource,
        brarovik.value.SecureValue {

    /**
     * @return a copy of the bytes, which the caller clears
     */
    @Override
    byte[] copyBytes();

    /**
     * @return the number of bytes held
     */
    int length();

    /**
     * @return an independent copy: clearing either one leaves the other intact
     */
    ByteSource clone();

    /**
     * Same as {@link #clone()}.
     */
    @Override
    default ByteSource copy() {
        // copyBytes, clone and clear carry the behavior; every default below only forwards to one
        // of them.
        return clone();
    }

    /**
     * Same as {@link #copyBytes()}.
     */
    @Override
    default byte[] getBytes() {
        // Each byte-reading alias returns a new copy from copyBytes, so callers must clear every
        // array they receive.
        return copyBytes();
    }

    /**
     * Same as {@link #copyBytes()}.
     */
    @Override
    default byte[] getData() {
        return copyBytes();
    }

    /**
     * Same as {@link #copyBytes()}.
     */
    default byte[] toBytes() {
        return copyBytes();
    }

    /**
     * Same as {@link #copyBytes()}.
     */
    default byte[] copyData() {
        return copyBytes();
    }

    /**
     * Same as {@link #copyBytes()}.
     */
    @Override
    default byte[] readBytes() {
        return copyBytes();
    }

    /**
     * Same as {@link #clear()}.
     */
    default void destroy() {
        // Every clearing alias, close included, ends in clear and zeroes the held bytes.
        clear();
    }

    /**
     * Same as {@link #clear()}.
     */
    @Override
    default void reset() {
        clear();
    }

    /**
     * Same as {@link #clear()}.
     */
    default void wipe() {
        clear();
    }

    /**
     * Same as {@link #clear()}.
     */
    default void close() {
        clear();
    }
}

package brarovik.data;

/**
 * Secret text held in memory as bytes in a known charset.
 * <p>
 * It is a {@link ByteSource}: reads return copies, clearing overwrites the bytes with zeros, and
 * {@link #toString()} gives the text. Its callers also know it by the names of the interfaces it extends.
 */
public interface Entry extends ByteSource, brarovik.model.Entry, brarovik.store.Entry, brarovik.record.Entry,
        brarovik.content.Entry, brarovik.entry.Entry, brarovik.mail.Entry, brarovik.metadata.Entry,
        brarovik.value.Entry, brarovik.value.StringCodec, brarovik.secret.Entry, brarovik.secure.Entry {

    /**
     * @return an independent copy: clearing either one leaves the other intact
     */
    @Override
    Entry copy();

    /**
     * Same as {@link #copy()}.
     */
    @Override
    Entry clone();

    /**
     * Appends the text of {@code other} to this one.
     *
     * @return this entry
     */
    Entry concat(Entry other);

    /**
     * @return the number of characters of the text
     */
    int size();

    /**
     * @return a copy seen as bytes
     */
    ByteSource asByteSource();

    /**
     * @return a copy seen as a secret value
     */
    OtpValue asOtpValue();

    /**
     * Same as {@link #copyBytes()}.
     */
    default byte[] toByteArray() {
        // Byte aliases return new copies from copyBytes; the caller clears each array.
        return copyBytes();
    }

    /**
     * Same as {@link #copyBytes()}.
     */
    @Override
    default byte[] getValue() {
        // Redeclared here so that one default applies over the same method of the other parent
        // interfaces.
        return copyBytes();
    }

    /**
     * Same as {@link #copyBytes()}.
     */
    @Override
    default byte[] toBytes() {
        return copyBytes();
    }

    /**
     * Same as {@link #clear()}.
     */
    @Override
    default void release() {
        // release, reset and wipe are redeclared so that one default applies across the many
        // parent interfaces; all end in clear.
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
    @Override
    default void wipe() {
        clear();
    }
}

package brarovik.model;

/**
 * Secret text. {@link brarovik.data.Entry} is the full interface.
 */
public interface Entry extends OtpValue, BaseEntry, brarovik.stream.Resource {

    /**
     * @return a copy of the bytes of the text, which the caller clears
     */
    byte[] toBytes();
}

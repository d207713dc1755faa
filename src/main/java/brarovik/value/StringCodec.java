package brarovik.value;

/**
 * Secret text, read with {@link #getValue()} or {@link #toString()}. {@link brarovik.data.Entry} is the full interface.
 */
public interface StringCodec extends brarovik.model.Entry {

    /**
     * @return a copy of the bytes of the text
     */
    byte[] getValue();
}

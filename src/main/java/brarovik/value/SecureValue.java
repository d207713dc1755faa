package brarovik.value;

/**
 * Secret bytes. {@link brarovik.data.ByteSource} is the full interface.
 */
public interface SecureValue {

    /**
     * @return a copy of the bytes, which the caller clears
     */
    byte[] getBytes();

    /**
     * Overwrites the bytes with zeros.
     */
    void clear();
}

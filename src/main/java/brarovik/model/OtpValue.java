package brarovik.model;

/**
 * A secret value that is released once it has been used. {@link brarovik.data.OtpValue} is the full interface.
 */
public interface OtpValue {

    /**
     * Overwrites the value with zeros.
     */
    void release();
}

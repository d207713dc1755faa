package brarovik.stream;

/**
 * A held secret that is released once it has been used. {@link brarovik.data.OtpValue} is the full interface.
 */
public interface Resource {

    /**
     * Overwrites the secret with zeros.
     */
    void release();
}

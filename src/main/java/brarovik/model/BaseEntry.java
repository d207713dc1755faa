package brarovik.model;

/**
 * A held secret that is released once it has been used. {@link brarovik.data.OtpValue} is the full interface.
 */
public interface BaseEntry {

    /**
     * Overwrites the secret with zeros.
     */
    void release();
}

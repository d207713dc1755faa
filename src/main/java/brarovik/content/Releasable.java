package brarovik.content;

/**
 * A held secret that is released once it has been used. {@link brarovik.data.OtpValue} is the full interface.
 */
public interface Releasable {

    /**
     * Overwrites the secret with zeros.
     */
    void release();
}

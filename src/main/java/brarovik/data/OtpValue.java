package brarovik.data;

/**
 * A secret value held in memory (for example an OTP or a PIN), to be cleared once it has been used.
 * <p>
 * Its callers also know it by the names of the interfaces it extends, which only release it.
 */
public interface OtpValue extends brarovik.secure.OtpValue, brarovik.model.OtpValue, brarovik.model.BaseEntry,
        brarovik.content.Releasable, brarovik.stream.Resource {

    /**
     * Overwrites the secret with zeros.
     */
    void clear();

    /**
     * Same as {@link #clear()}.
     */
    @Override
    default void release() {
        // Parent interfaces that only release the value reach clear through this default.
        clear();
    }
}

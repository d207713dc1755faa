package brarovik.secure;

/**
 * A secret value, such as a computed OTP, whose text is read with {@link #toString()}.
 * {@link brarovik.data.OtpValue} is the full interface.
 */
public interface OtpValue {

    /**
     * Overwrites the value with zeros.
     */
    void release();
}

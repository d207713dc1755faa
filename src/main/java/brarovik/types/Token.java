package brarovik.types;

/**
 * A parameter of the OTP providers made for registration.
 */
public interface Token {

    /**
     * The markers do nothing here. Range zeroes its two digit counts.
     */
    void release();
}

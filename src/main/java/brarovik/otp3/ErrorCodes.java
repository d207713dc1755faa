package brarovik.otp3;

/**
 * Error codes for OTP.
 */
public class ErrorCodes
{
    /**
     * Error code for OTP Exception.
     */
    public static final int ERROR_CODE = 4300;
}

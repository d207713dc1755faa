package brarovik.runtime;

/**
 * Service error of the OTP key manager.
 */
public class OtpException extends ServiceException {

    public OtpException(Throwable cause, String message) {
        // The base takes the cause before the message.
        super(cause, message);
    }

    public OtpException(String message) {
        super(message);
    }
}

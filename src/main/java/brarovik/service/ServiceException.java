package brarovik.service;

/**
 * Service error raised when a device fingerprint cannot be collected, keeping the code of its
 * cause.
 */
public class ServiceException extends brarovik.runtime.ServiceException {

    public ServiceException(int code, String message, Throwable cause) {
        // The parent takes the cause before the message, the reverse of this constructor's order.
        super(code, cause, message);
    }
}

package brarovik.exception;

/**
 * Failure collecting or encoding the device fingerprint.
 */
public class OtpStorageException extends brarovik.error.OtpStorageException {

    /**
     * Arguments go in the order id, cause, message, as the superclass constructor takes them.
     */
    public OtpStorageException(int id, Throwable cause, String message) {
        super(id, cause, message);
    }
}

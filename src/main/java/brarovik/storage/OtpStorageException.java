package brarovik.storage;

/**
 * Failure of the OTP token storage or of the device binding it depends on, with its error id.
 */
public class OtpStorageException extends StorageException {

    public OtpStorageException(int id, String message) {
        super(id, message);
    }

    public OtpStorageException(int id, Throwable cause, String message) {
        // The cause comes before the message, as in StorageException.
        super(id, cause, message);
    }
}

package brarovik.errors;

/**
 * Failure of the device binding data handed to the native layer.
 */
public class OtpStorageException extends brarovik.storage.OtpStorageException {

    public OtpStorageException(int id, String message) {
        super(id, message);
    }

    /**
     * The cause comes before the message, as in the superclass constructor.
     */
    public OtpStorageException(int id, Throwable cause, String message) {
        super(id, cause, message);
    }
}

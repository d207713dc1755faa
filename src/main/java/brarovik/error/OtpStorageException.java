package brarovik.error;

/**
 * Failure building or restoring a device binding.
 */
public class OtpStorageException extends brarovik.errors.OtpStorageException {

    public OtpStorageException(int id, String message) {
        super(id, message);
    }

    public OtpStorageException(int id, Throwable cause, String message) {
        // Keeps the cause so the underlying failure stays in the chain.
        super(id, cause, message);
    }
}

package brarovik.v5;

/**
 * Failure checking the device fingerprint.
 */
public class OtpStorageException extends brarovik.exception.OtpStorageException {

    public OtpStorageException(int id, Throwable cause, String message) {
        // Id, cause and message go to the base class unchanged.
        super(id, cause, message);
    }
}

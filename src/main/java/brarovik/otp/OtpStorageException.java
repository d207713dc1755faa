package brarovik.otp;

/**
 * A failure of the OTP token storage, under the name the OTP classes use.
 */
public class OtpStorageException extends brarovik.storage.OtpStorageException {
    public OtpStorageException(int id, String message) {
        // Keeps the id and message; only the package name differs.
        super(id, message);
    }

    public OtpStorageException(int id, Throwable cause, String message) {
        super(id, cause, message);
    }
}

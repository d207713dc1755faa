package brarovik.storage;

import brarovik.store6.StoreException;

/**
 * Failure of the OTP token storage or of the device binding it depends on.
 */
public class OtpStorageException extends StoreException {

    public OtpStorageException(int id, String message) {
        super(id, message);
    }

    public OtpStorageException(int id, Throwable cause, String message) {
        super(id, cause, message);
    }
}

package brarovik.errors2;

import androidx.annotation.NonNull;

/**
 * ApiException subtype used for service errors.
 */
public class ServiceException extends ApiException {

    /**
     * Initializes the instance with a message describing the exception.
     *
     * @param message The message describing the exception.
     */
    public ServiceException(@NonNull String message) {
        super(message);
    }
}

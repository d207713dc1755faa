package brarovik.errors2;

import androidx.annotation.NonNull;

/**
 * ApiException subtype used for connection errors.
 */
public class ConnectionException extends ApiException {

    /**
     * Initializes the instance with a message describing the exception.
     *
     * @param message The message describing the exception.
     */
    public ConnectionException(@NonNull String message) {
        super(message);
    }
}

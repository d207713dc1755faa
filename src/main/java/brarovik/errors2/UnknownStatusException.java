package brarovik.errors2;

import androidx.annotation.NonNull;

/**
 * Exception for a status code that has no more specific mapping.
 */
public class UnknownStatusException extends ApiException {

    /**
     * Initializes the instance with a message describing the exception.
     *
     * @param message The message describing the exception.
     */
    public UnknownStatusException(@NonNull String message) {
        super(message);
    }
}

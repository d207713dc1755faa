package brarovik.errors2;

import com.google.android.gms.common.internal.Preconditions;

import androidx.annotation.NonNull;

/**
 * Base exception type for API errors.
 */
public class ApiException extends Exception {

    /**
     * Initializes the instance with a message describing the exception.
     *
     * @param message The message describing the exception.
     */
    public ApiException(@NonNull String message) {
        // The message goes to the superclass first, then n.h is applied to it with an emptiness
        // message.
        super(message);
        Preconditions.checkNotEmpty(message,"Detail message must not be empty");
    }

    /**
     * Initializes the instance with a message describing the exception and an underlying cause.
     *
     * @param message The message describing the exception.
     * @param cause A lower level, more detailed {@code Throwable}.
     */
    public ApiException(@NonNull String message, @NonNull Throwable cause) {
        // Same order as the single-argument form; the cause is attached before the message check.
        super(message, cause);
        Preconditions.checkNotEmpty(message, "Detail message must not be empty");
    }

    /**
     * @deprecated Use {@link #ApiException(String)} instead.
     */
    @Deprecated
    public ApiException() {
    }
}

package brarovik.error;

import brarovik.runtime.TemplatedException;

/**
 * Unchecked error for a request that cannot be made in the current state or format.
 */
public class FormatException extends TemplatedException {

    public FormatException(String message, Object... args) {
        super(message, args);
    }
}

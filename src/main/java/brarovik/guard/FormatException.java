package brarovik.guard;

import brarovik.runtime.TemplatedException;

/**
 * Unchecked error for a payment request refused in the current state.
 */
public class FormatException extends TemplatedException {

    public FormatException(String message, Object... args) {
        super(message, args);
    }
}

package brarovik.types;

import brarovik.runtime.TemplatedException;

/**
 * Unchecked error for a presenter operation refused in the current state.
 */
public class FormatException extends TemplatedException {

    public FormatException(String message, Object... args) {
        super(message, args);
    }
}

package brarovik.format;

import brarovik.runtime.TemplatedException;

/**
 * Unchecked error for a token or session operation refused in the current state.
 */
public class FormatException extends TemplatedException {

    public FormatException(String message, Object... args) {
        super(message, args);
    }
}

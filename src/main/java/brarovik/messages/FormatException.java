package brarovik.messages;

import brarovik.runtime.TemplatedException;

/**
 * Unchecked error for a secure session operation refused in the current state.
 */
public class FormatException extends TemplatedException {

    public FormatException(String message, Object... args) {
        super(message, args);
    }
}

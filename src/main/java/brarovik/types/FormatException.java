package brarovik.types;

import brarovik.runtime.TemplatedException;

/**
 * Unchecked error for an operation refused in the current state; the message is formatted with
 * its arguments.
 */
public class FormatException extends TemplatedException {

    public FormatException(String message, Object... args) {
        // The message is formatted with its arguments by TemplatedException.
        super(message, args);
    }
}

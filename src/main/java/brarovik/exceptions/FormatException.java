package brarovik.exceptions;

import brarovik.runtime.TemplatedException;

/**
 * Unchecked error for a signing request refused by the runtime guard.
 */
public class FormatException extends TemplatedException {

    public FormatException(String message, Object... args) {
        super(message, args);
    }
}

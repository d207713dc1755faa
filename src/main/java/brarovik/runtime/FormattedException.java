/*
 * Unchecked exception that either takes a fixed message or formats one from a template and
 * arguments.
 */
package brarovik.runtime;

public class FormattedException extends BaseException {

    public FormattedException(String message) {
        // Passing the message as the argument to "%s" prints any percent signs in it literally
        // instead of parsing them as format specifiers.
        super("%s", message);
    }

    public FormattedException(Throwable t, String messageFormat, Object... args) {
        super(t, messageFormat, args);
    }
}

/*
 * Unchecked exception whose message is formatted from a template and arguments under Locale.US.
 */
package brarovik.runtime;

public class TemplatedException extends BaseException {

    public TemplatedException(String message, Object... args) {
        super(message, args);
    }
}

/*
 * Unchecked exception whose message is built by String.format under Locale.US, so numbers look the
 * same under any default locale.
 */
package brarovik.runtime;

import java.util.Locale;

public class BaseException extends RuntimeException {

    public BaseException() {
    }

    public BaseException(String messageFormat, Object... args) {
        this(null, messageFormat, args);
    }

    public BaseException(Throwable t, String messageFormat, Object... args) {
        // A null messageFormat makes String.format throw NullPointerException, and mismatched
        // arguments throw an IllegalFormatException.
        super(String.format(Locale.US, messageFormat, args), t);
    }
}

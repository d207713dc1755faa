/*
 * Final CodedException whose constructors take the cause last. The one-code constructor fixes the
 * code at 1000.
 */
package brarovik.runtime;

public final class WrappedCodedException extends CodedException {

    public WrappedCodedException(int subCode, String message, Throwable cause) {
        this(1000, subCode, message, cause);
    }

    public WrappedCodedException(int code, int subCode, String message, Throwable cause) {
        // Reorders the arguments to fit CodedException. The message is used as a format with no
        // arguments, so any percent signs in it are parsed.
        super(code, subCode, cause, message);
    }
}

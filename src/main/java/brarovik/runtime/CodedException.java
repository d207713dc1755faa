/*
 * Checked exception that carries a numeric code and subcode next to a message formatted under
 * Locale.US.
 */
package brarovik.runtime;

import java.util.Locale;

public class CodedException extends Exception {
    private final int code;
    private final int subCode;

    public CodedException(int code, int subCode, String message, Object... args) {
        this(code, subCode, null, message, args);
    }

    public CodedException(int code, int subCode, Throwable ex, String message, Object... args) {
        // A null message yields an empty message rather than reaching String.format, which would
        // reject null.
        super(message == null ? "" : String.format(Locale.US, message, args), ex);
        this.code = code;
        this.subCode = subCode;
    }

    public int getCode() {
        return this.code;
    }

    public int getSubCode() {
        return this.subCode;
    }
}

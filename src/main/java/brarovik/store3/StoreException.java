/*
 * Store-layer exception that always passes StoreErrors.BASE_CODE as the first argument to
 * CodedException, followed by a code, an optional cause, a message and arguments.
 */
package brarovik.store3;

public class StoreException extends brarovik.runtime.CodedException {

    public StoreException(String message, Object... args) {
        // Without an explicit code, BASE_CODE fills both positions, so base and code are each
        // 4000.
        this(brarovik.store3.StoreErrors.BASE_CODE, message, args);
    }

    public StoreException(int code, String message, Object... args) {
        super(brarovik.store3.StoreErrors.BASE_CODE, code, message, args);
    }

    public StoreException(int code, Throwable cause, String message, Object... args) {
        super(brarovik.store3.StoreErrors.BASE_CODE, code, cause, message, args);
    }
}

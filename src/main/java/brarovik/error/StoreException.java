/*
 * Vault failure carrying a code; the message-only constructor passes -1 as the code.
 */
package brarovik.error;

/**
 * Failure of a secure vault operation.
 */
public class StoreException extends brarovik.store.StoreException {

    public StoreException(String message) {
        super(-1, message);
    }

    public StoreException(int code, String message) {
        super(code, message);
    }

    public StoreException(int code, Throwable cause, String message) {
        super(code, cause, message);
    }
}

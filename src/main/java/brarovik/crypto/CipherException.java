/*
 * Checked exception CipherWrapper throws when the underlying cipher fails, keeping the cause.
 */
package brarovik.crypto;

public class CipherException extends Exception {
    public CipherException() {
    }

    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}

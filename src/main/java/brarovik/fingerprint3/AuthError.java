/*
 * StoreException that passes the event and message to its parent with the int code as the only
 * argument. It also holds an optional wrapped exception, which stays null until set.
 */
package brarovik.fingerprint3;

import brarovik.store3.StoreException;

public class AuthError extends StoreException {
    private Exception cause = null;

    public AuthError(int code, int event, String message) {
        super(event, message, new Object[] { code });
    }

    public Exception getWrappedException() {
        return cause;
    }

    public void setWrappedException(Exception cause) {
        this.cause = cause;
    }
}

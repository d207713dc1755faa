package brarovik.net;

/**
 * Checked failure of an HTTP request.
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }

    /**
     * Keeps the cause, so the underlying failure stays in the stack trace.
     */
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}

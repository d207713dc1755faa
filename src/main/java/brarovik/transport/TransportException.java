package brarovik.transport;

import java.io.IOException;

/**
 * Failure of a token transport request, with the status code it returned.
 */
public class TransportException extends IOException {
    private final int code;

    public TransportException(int code, String message, Throwable cause) {
        super(message, cause);
        // The code is kept as given. No range is checked.
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

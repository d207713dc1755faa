package brarovik.transport;

import java.io.IOException;

/**
 * Failure of a token transport request; the status code is accepted with it.
 */
public class TransportException extends IOException {

    public TransportException(int code, String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * A NetworkException raised when the HTTP client cannot be created, keeping the message and cause.
 */
package brarovik.exception;

import brarovik.net.NetworkException;

/**
 * Failure creating the HTTP client.
 */
public class HttpClientException extends NetworkException {

    public HttpClientException(String message, Throwable cause) {
        super(message, cause);
    }
}

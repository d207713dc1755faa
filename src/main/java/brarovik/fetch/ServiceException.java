package brarovik.fetch;

import brarovik.runtime.CodedException;

/**
 * Coded exception with a fixed first code of 1000; the second code is 4000 unless the caller
 * supplies one.
 */
public class ServiceException extends CodedException {

    public ServiceException(String message) {
        super(1000, 4000, message);
    }

    public ServiceException(String message, int code) {
        super(1000, code, message);
    }

}

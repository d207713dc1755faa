/*
 * Base unchecked exception of this package, extended by ValidationException and, through it,
 * MissingFieldException.
 */
package brarovik.io;

/**
 * Runtime Exception implementation.
 *
 */
public class ServiceException extends RuntimeException {


    public ServiceException() {
        super();
    }

    public ServiceException(String message) {
        super(message);
    }
}

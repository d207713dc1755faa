/*
 * Unchecked ServiceException for invalid input, with or without a message.
 */
package brarovik.io;

public class ValidationException extends ServiceException {

    public ValidationException() {
        super();
    }

    public ValidationException(String message) {
        super(message);
    }
}

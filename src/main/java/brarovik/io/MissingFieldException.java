/*
 * Unchecked ValidationException for a missing field; its only constructor needs a message.
 */
package brarovik.io;

public class MissingFieldException extends ValidationException {


    public MissingFieldException(String message) {
        super(message);
    }
}

/*
 * Checked WrappedException subclass, built with or without a message.
 */
package brarovik.io;

public class ChainedFailureException extends WrappedException {

    public ChainedFailureException() {
        super();
    }

    public ChainedFailureException(String message) {
        super(message);
    }
}

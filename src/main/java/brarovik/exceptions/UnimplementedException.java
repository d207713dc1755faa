package brarovik.exceptions;

import brarovik.exception.NotImplementedException;

/**
 * Unchecked error for a case that has no implementation.
 */
public class UnimplementedException extends NotImplementedException {

    /**
     * Being a NotImplementedException, it is caught wherever that type or
     * UnsupportedOperationException is.
     */
    public UnimplementedException(String message) {
        super(message);
    }
}

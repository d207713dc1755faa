package brarovik.store6;

import brarovik.runtime.CodedException;

/**
 * Exceptions raised by the store.
 * 
 */
public class StoreException extends CodedException {

    /**
     * Constructor
     * 
     * @param cause
     *            Optional cause
     * @param message
     *            Optional message
     */
    public StoreException(final Throwable cause, final String message) {
        // Uses the default id 3217 under the same group 1003 that every store exception here
        // shares.
        super(1003, 3217, cause, message);
    }

    /**
     * Constructor
     * 
     * @param message
     *            Optional message
     */
    public StoreException(final String message) {
        super(1003, 3217, message);
    }

    /**
     * Constructor
     * 
     * @param id
     *            The id of the exception.
     * @param cause
     *            Optional cause
     * @param message
     *            Optional message
     */
    public StoreException(final int id, final Throwable cause, final String message) {
        // Keeps group 1003 and lets the caller pick the id, so only the id varies between store
        // errors.
        super(1003, id, cause, message);
    }

    /**
     * Constructor
     * 
     * @param id
     *            The id of the exception.
     * @param message
     *            Optional message
     */
    public StoreException(final int id, final String message) {
        super(1003, id, message);
    }
}

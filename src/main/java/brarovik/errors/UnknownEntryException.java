package brarovik.errors;

import util.app.cache.PageCacheException;

/**
 * Raised for a payload entry that has no handler.
 */
public class UnknownEntryException extends PageCacheException {

    public UnknownEntryException(int index) {
        // Always uses code 4; the index appears in the message text.
        super(4, "No handler for entry " + index);
    }
}

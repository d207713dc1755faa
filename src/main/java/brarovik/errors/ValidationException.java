package brarovik.errors;

import util.app.cache.PageCacheException;
import util.emv.tlv.ErrorCodes;

/**
 * Raised when a record set lacks an item that its field requires.
 */
public class ValidationException extends PageCacheException {

    public ValidationException(ErrorCodes field, byte entryId) {
        // Always uses code 5; the message names the missing field and entry.
        super(5, field + " missing in entry " + entryId);
    }
}

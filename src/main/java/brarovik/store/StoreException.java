package brarovik.store;

import brarovik.storage.StorageException;

/**
 * Checked failure of the secure store, carrying the error id it reported (-1 when it has
 * none).
 */
public class StoreException extends StorageException {

    public StoreException(int code, String message) {
        // -1 is the code when the store reported no id; it becomes both code and sub code.
        super(code, message);
    }

    public StoreException(int code, Throwable cause, String message) {
        super(code, cause, message);
    }
}

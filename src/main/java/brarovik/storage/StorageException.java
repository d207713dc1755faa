package brarovik.storage;

import brarovik.runtime.CodedException;

/**
 * Checked failure of secure storage, carrying the error id it reported. The id serves as both
 * code and sub code.
 */
public class StorageException extends CodedException {

    public StorageException(int code, String message) {
        // The id fills both code and sub code, so callers reading either one see the same value.
        super(code, code, message);
    }

    public StorageException(int code, Throwable cause, String message) {
        super(code, code, cause, message);
    }
}

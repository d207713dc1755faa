package brarovik.crypto3;

import brarovik.runtime.CodedException;

/**
 * Checked failure of a secure store or keystore call, carrying the error id it reported.
 * The id serves as both code and sub code.
 */
public class StoreException extends CodedException {

    public StoreException(int code, String message) {
        // The one id fills both the code and the sub code.
        super(code, code, message);
    }
}

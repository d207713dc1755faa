package brarovik.fingerprint;

import brarovik.store3.StoreException;

/**
 * Failure of the biometric authentication manager, with the key store's category and its error
 * code.
 */
public class BioAuthException extends StoreException {

    /**
     * Code comes first, then message, matching the StoreException constructor it calls.
     */
    public BioAuthException(int code, String message) {
        super(code, message);
    }
}

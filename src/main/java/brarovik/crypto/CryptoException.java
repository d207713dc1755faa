package brarovik.crypto;

import brarovik.error.StoreException;

/**
 * Checked failure of a cryptographic operation of the secure store.
 */
public class CryptoException extends StoreException {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(int code, String message) {
        super(code, message);
    }

    /**
     * Unlike most exception constructors, this one takes the cause before the message.
     */
    public CryptoException(int code, Throwable cause, String message) {
        super(code, cause, message);
    }
}

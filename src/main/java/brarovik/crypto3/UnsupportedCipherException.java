package brarovik.crypto3;

/**
 * Raised for a cipher type that has no implementation.
 */
public class UnsupportedCipherException extends CryptoException {

    public UnsupportedCipherException(String message) {
        // Message only; no code or cause reaches the parent.
        super(message);
    }
}

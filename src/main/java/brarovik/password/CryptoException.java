package brarovik.password;

/**
 * Cryptographic failure of the password manager.
 */
public class CryptoException extends brarovik.crypto.CryptoException {

    public CryptoException(String message) {
        // Message only; no cause is kept.
        super(message);
    }
}

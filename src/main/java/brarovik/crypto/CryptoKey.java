package brarovik.crypto;

/**
 * A key under which a payload is encrypted.
 */
public interface CryptoKey {
}

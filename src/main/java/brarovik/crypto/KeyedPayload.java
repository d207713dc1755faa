package brarovik.crypto;

/**
 * A payload together with the key it is encrypted under.
 */
public interface KeyedPayload {

    CryptoKey getKey();

    /**
     * The payload bytes; only the key from getKey matches them.
     */
    byte[] getPayload();
}

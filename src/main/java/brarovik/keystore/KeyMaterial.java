package brarovik.keystore;

/**
 * A secret key: its bytes and the name of its algorithm.
 */
public class KeyMaterial {
    private final byte[] key;
    private final String algorithm;

    /**
     * The array is kept by reference, so destroy also zeroes the array the caller passed in.
     */
    public KeyMaterial(byte[] key, String algorithm) {
        this.key = key;
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * Returns the live array, not a copy; destroy zeroes what callers already hold.
     */
    public byte[] getKey() {
        return key;
    }

    /**
     * @return whether the key has bytes to use
     */
    public boolean isUsable() {
        return key != null && key.length > 0;
    }

    /**
     * Overwrites the key bytes with zeros.
     */
    public void destroy() {
        if (key != null) {
            java.util.Arrays.fill(key, (byte) 0);
        }
    }
}

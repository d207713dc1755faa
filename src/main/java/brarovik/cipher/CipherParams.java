package brarovik.cipher;

/**
 * The pseudo-random function of the key derivation in {@code StringDecryptor.pbkdf2}: the HMAC digest named for
 * {@code CryptoUtils.encryptStream} and the size of one output block (the digest's length).
 */
public enum CipherParams {
    /**
     * blockSize must equal the digest length of macAlgorithm; SHA-256 yields 32 bytes.
     */
    DEFAULT_PARAMS("SHA-256", 32);

    private final String macAlgorithm;
    private final int blockSize;

    CipherParams(String macAlgorithm, int blockSize) {
        this.macAlgorithm = macAlgorithm;
        this.blockSize = blockSize;
    }

    public String macAlgorithm() {
        return macAlgorithm;
    }

    public int blockSize() {
        return blockSize;
    }
}

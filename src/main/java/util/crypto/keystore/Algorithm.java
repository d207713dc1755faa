package util.crypto.keystore;

/**
 * The cipher suite of a key store stream: DEFAULT for new data, STANDARD for the older records,
 * I0 until a builder chooses one.
 */
public enum Algorithm {
    DEFAULT, STANDARD, I0
}

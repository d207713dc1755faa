package util.crypto.keystore;

/**
 * The scheme a secure stream or session is built with ({@link StreamFactory.Builder#with}).
 */
public enum Algorithm {
    DEFAULT,
    STANDARD
}

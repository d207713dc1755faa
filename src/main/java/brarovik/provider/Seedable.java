package brarovik.provider;

import brarovik.error.CryptoException;

/**
 * A random source that can be seeded.
 */
public interface Seedable {
    void setSeed(byte[] seed) throws CryptoException;
}

package util.core.crypto.engine;

import brarovik.io.Marker;

/**
 * A block cipher: one block in, one block out, after {@link #init}.
 */
public interface BlockCipherEngine {

    void init(boolean forEncryption, Marker params) throws IllegalArgumentException;

    String getAlgorithmName();

    int getBlockSize();

    int process(byte[] in, int inOff, byte[] out, int outOff);

    void reset();
}

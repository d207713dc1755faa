package util.crypto.store2.cipher;

import brarovik.io.ChainedFailureException;
import brarovik.io.Marker;
import brarovik.io.ValidationException;
import util.core.crypto.engine.BlockCipherEngine;

/**
 * The state shared by buffered block ciphers: the cipher, its direction and the partial block held back.
 */
public abstract class BufferedCipher {
    protected byte[] buffer;
    protected int bufferOffset;
    protected boolean forEncryption;
    protected BlockCipherEngine cipher;

    public int getBlockSize() {
        return cipher.getBlockSize();
    }

    public void reset() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        bufferOffset = 0;
        cipher.reset();
    }

    public abstract void initialize(boolean forEncryption, Marker params) throws IllegalArgumentException;

    public abstract int getUpdateOutputSize(int len);

    public abstract int getOutputSize(int len);

    public abstract int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff)
            throws ValidationException, IllegalStateException;

    public abstract int doFinal(byte[] out, int outOff)
            throws ValidationException, IllegalStateException, ChainedFailureException;
}

/*
 * Adapts BouncyCastle's AES engine to BlockCipherEngine, taking the key from a CipherResult and
 * transforming one 16-byte block per call with no chaining.
 */
package brarovik.engines;

import org.bouncycastle.crypto.params.KeyParameter;

import brarovik.io.Marker;
import brarovik.params.CipherResult;
import util.core.crypto.engine.BlockCipherEngine;

/**
 * AES on one 16-byte block, by BouncyCastle's AES engine.
 */
public class AESEngine implements BlockCipherEngine {
    private final org.bouncycastle.crypto.engines.AESEngine engine = new org.bouncycastle.crypto.engines.AESEngine();

    public AESEngine() {
    }

    @Override
    public void init(boolean forEncryption, Marker params) {
        // params must be a CipherResult. A 16-, 24- or 32-byte key selects AES-128, -192 or -256,
        // and BouncyCastle rejects any other length.
        engine.init(forEncryption, new KeyParameter(((CipherResult) params).getKey()));
    }

    @Override
    public String getAlgorithmName() {
        return engine.getAlgorithmName();
    }

    @Override
    public int getBlockSize() {
        return engine.getBlockSize();
    }

    @Override
    public int process(byte[] in, int inOff, byte[] out, int outOff) {
        // Each call is independent: 16 bytes are read at inOff and written at outOff, and no state
        // carries over to the next block.
        return engine.processBlock(in, inOff, out, outOff);
    }

    @Override
    public void reset() {
        engine.reset();
    }
}

/*
 * Adapts BouncyCastle's DESede in CBC mode to BlockCipherEngine. init accepts either
 * ParametersWithIV or a bare CipherResult and unwraps the key into BouncyCastle parameters.
 * process handles exactly one 8-byte block per call, chaining each block to the previous one.
 */
package brarovik.engine;

import org.bouncycastle.crypto.params.KeyParameter;

import brarovik.io.Marker;
import brarovik.params.CipherResult;
import brarovik.params.ParametersWithIV;
import util.core.crypto.engine.BlockCipherEngine;

/**
 * Triple DES in CBC mode on 8-byte blocks, by BouncyCastle's DESede engine. Parameters with an IV set it;
 * a key alone starts from a zero IV.
 */
public class CipherEngine implements BlockCipherEngine {
    private final org.bouncycastle.crypto.modes.CBCBlockCipher engine =
            new org.bouncycastle.crypto.modes.CBCBlockCipher(new org.bouncycastle.crypto.engines.DESedeEngine());

    public CipherEngine() {
    }

    @Override
    public void init(boolean forEncryption, Marker params) {
        if (params instanceof ParametersWithIV) {
            ParametersWithIV ivParams = (ParametersWithIV) params;
            // getParameters must return a CipherResult, or the cast fails; its key is paired with
            // the given IV.
            engine.init(forEncryption, new org.bouncycastle.crypto.params.ParametersWithIV(
                    new KeyParameter(((CipherResult) ivParams.getParameters()).getKey()), ivParams.getIv()));
        } else {
            // Without an IV, BouncyCastle's CBC keeps whatever IV it already holds, which is all
            // zeros before any IV has been set.
            engine.init(forEncryption, new KeyParameter(((CipherResult) params).getKey()));
        }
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
        // in and out must each hold 8 bytes from their offsets; the return value is the number of
        // bytes processed.
        return engine.processBlock(in, inOff, out, outOff);
    }

    @Override
    public void reset() {
        // Sets the chaining back to the IV given at init, so the next block starts a fresh chain.
        engine.reset();
    }
}

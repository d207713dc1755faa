/*
 * Runs authenticated encryption in GCM mode through BouncyCastle's GCM implementation, with the
 * project's own block cipher engine plugged in beneath it through an adapter. Callers call init
 * with AEADParameters, stream data through processBytes and finish with doFinal, which writes the
 * tag when encrypting and checks it when decrypting.
 */
package brarovik.cipher;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.modes.GCMModeCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import brarovik.io.ChainedFailureException;
import brarovik.io.Marker;
import brarovik.params.AEADParameters;
import brarovik.params.CipherResult;
import util.core.crypto.engine.BlockCipherEngine;

/**
 * GCM over a block cipher, by BouncyCastle's GCM mode: encryption appends the tag, decryption checks it.
 */
public class AEADBlockCipher {
    private final GCMModeCipher cipher;

    public AEADBlockCipher(BlockCipherEngine engine) {
        this.cipher = GCMBlockCipher.newInstance(new EngineAdapter(engine));
    }

    public void init(boolean forEncryption, Marker params) {
        // Any Marker other than AEADParameters fails here with ClassCastException; BouncyCastle
        // reads the mac size in bits, so a 16-byte tag is 128.
        AEADParameters aead = (AEADParameters) params;
        cipher.init(forEncryption, new org.bouncycastle.crypto.params.AEADParameters(
                new KeyParameter(aead.getKey().getKey()), aead.getMacSize(), aead.getNonce(), aead.getAssociatedText()));
    }

    public int getOutputSize(int len) {
        return cipher.getOutputSize(len);
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        return cipher.processBytes(in, inOff, len, out, outOff);
    }

    /**
     * A failed tag check arrives as InvalidCipherTextException and leaves as
     * ChainedFailureException carrying only its message.
     */
    public int doFinal(byte[] out, int outOff) throws ChainedFailureException {
        try {
            return cipher.doFinal(out, outOff);
        } catch (InvalidCipherTextException e) {
            throw new ChainedFailureException(e.getMessage());
        }
    }

    /** The block cipher seen through BouncyCastle's interface. */
    private static final class EngineAdapter implements BlockCipher {
        private final BlockCipherEngine engine;

        EngineAdapter(BlockCipherEngine engine) {
            this.engine = engine;
        }

        @Override
        public void init(boolean forEncryption, CipherParameters params) {
            // GCMBlockCipher hands its key over as a KeyParameter and always initialises the block
            // cipher for encryption, so this cast holds for its calls.
            engine.init(forEncryption, new CipherResult(((KeyParameter) params).getKey()));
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
        public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
            // Encrypts one block of getBlockSize bytes and returns the count the engine reports.
            return engine.process(in, inOff, out, outOff);
        }

        @Override
        public void reset() {
            engine.reset();
        }
    }
}

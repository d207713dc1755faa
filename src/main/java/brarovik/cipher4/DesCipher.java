package brarovik.cipher4;

import org.bouncycastle.crypto.engines.DESEngine;

import brarovik.io.Marker;

/**
 * The DES primitives (subkey schedule, one block through the rounds), by BouncyCastle's DES engine.
 */
public abstract class DesCipher extends DESEngine {

    public abstract void init(boolean forEncryption, Marker params);

    protected int[] makeSubkeys(boolean encrypting, byte[] key) {
        // DES subkeys depend on direction: decryption uses them in reverse order.
        return generateWorkingKey(encrypting, key);
    }

    protected void cryptBlock(int[] subkeys, byte[] in, int inOff, byte[] out, int outOff) {
        desFunc(subkeys, in, inOff, out, outOff);
    }
}

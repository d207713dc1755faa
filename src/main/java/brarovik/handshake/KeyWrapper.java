package brarovik.handshake;

import brarovik.keys2.CipherParams;
import util.keyexchange.CipherParameters;
import util.keyexchange.EncryptedBlock;
import util.keyexchange.HandshakeStep;

/**
 * The step of the symmetric-key exchange: nothing is sent, the sealed block already holds the key, so its
 * parameters are the block's type, data length, algorithm and flags, with the IV and the ciphertext (copied: the
 * channel clears the block).
 */
public class KeyWrapper implements HandshakeStep {
    private final EncryptedBlock block;

    public KeyWrapper(EncryptedBlock block) {
        this.block = block;
    }

    @Override
    public CipherParameters perform() {
        // Must be called before the channel clears the block; after that the copies would hold
        // cleared bytes.
        return new CipherParams(block.getType(), block.getDataLength(), block.getAlgorithm(), block.getFlags(),
                block.getIv().clone(), block.getCiphertext().clone());
    }
}

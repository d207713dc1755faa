package util.keyexchange;

import brarovik.data.ByteSource;
import brarovik.keys2.KeySpec;
import brarovik.handshake.KeyWrapper;
import brarovik.types.Copyable;
import brarovik.crypto3.ConnectException;
import brarovik.fetch.ConfigHolder;

/**
 * Class for managing the symmetric key encryption.
 */
public class EncryptingChannel extends KeySpec {

    /**
     * The key block.
     */
    private EncryptedBlock block;

    private ConnectException error;

    private EncryptingChannel(int ID) {
        super(ID);
    }

    @Override
    public HandshakeStep newSpec(String spec) {
        KeyWrapper handshakeStep=new KeyWrapper(getBlock());

        return handshakeStep;
    }

    /**
     * @return The <code>EncryptedBlock</code>.
     */
    public EncryptedBlock getBlock() {
        return block;
    }

    /**
     * Method necessary to handle an <code>EncryptingChannel</code> that failed
     * during construction.
     * @return The error generated during instantiating.
     */
    public ConnectException getError() {
        return error;
    }

    /**
     * Create an <code>EncryptingChannel</code> and return the created channel.
     * @param aesFlag The flag for AES key encryption.
     * @param keyFlags Flags for the key.
     * @param key The key data.
     * @param ctx The Context wrapper.
     * @param delete If the original key and ctx objects should be deleted.
     * @return The resulting <code>EncryptingChannel</code>.
     * @throws ConnectException If something went wrong during the encryption
     * process.
     */

    public static final EncryptingChannel create(int aesFlag, int keyFlags,
        Copyable key, ByteSource ctx, boolean delete
    ) throws ConnectException {

        return new EncryptingChannel(aesFlag, keyFlags, ConfigHolder.SYMMETRIC_KEY.getCode(), key, ctx, delete);
    }

    /**
     * This method returns an <code>EncryptingChannel</code> that contains an
     * error.
     * @param error The error to pass to the result.
     * @return The result.
     */
    public static EncryptingChannel failure(ConnectException error) {

        EncryptingChannel channel=new EncryptingChannel(ConfigHolder.SYMMETRIC_KEY.getCode());
        channel.error=error;

        return channel;
    }

    @Override
    public void run() {
        block.clear();
    }

    public EncryptingChannel(int aesFlag, int keyFlags, int ID,
        Copyable key, ByteSource ctx, boolean delete
    ) throws ConnectException {
        super(ID);
        block=new EncryptedBlock((byte) 2, aesFlag, keyFlags, ID, key, ctx, delete);
    }
}

package util.keyexchange;

import java.util.Arrays;

/**
 * Key material that a key exchange yields for a session: the protocol state, the key type and size, and the
 * key bytes with their companion buffers, wiped when the parameters are released.
 */
public abstract class CipherParameters {

    private final int state;
    private final byte type;
    private final int size;
    private final int usage;
    private final int flags;
    private byte[] authKey;
    private byte[] data;
    private byte[] key;

    protected CipherParameters(int state, byte type, int size, int usage, int flags, byte[] data, byte[] key) {
        this(state, type, size, usage, flags, null, data, key);
    }

    protected CipherParameters(int state, byte type, int size, int usage, int flags, byte[] authKey, byte[] data, byte[] key) {
        this.state = state;
        this.type = type;
        this.size = size;
        this.usage = usage;
        this.flags = flags;
        this.authKey = authKey;
        this.data = data;
        this.key = key;
    }

    public int getVersion() {
        return state;
    }

    public int getState() {
        return state;
    }

    public int getSize() {
        return size;
    }

    /** Wipes the key material. */
    public void finish() {
        for (byte[] b : new byte[][]{authKey, data, key}) {
            if (b != null) Arrays.fill(b, (byte) 0);
        }
        authKey = data = key = null;
    }

    public void release() {
        finish();
    }
}

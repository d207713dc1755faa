package util.keyexchange;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import brarovik.ui.StatusListener;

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

    /**
     * Returns the state, the same field as getState.
     */
    public int getVersion() {
        return state;
    }

    public int getState() {
        return state;
    }

    public int getSize() {
        return size;
    }

    /** Whether the key is of the secured kind: its flags carry the 0x40 bit a secured token's flags have. */
    public boolean isSecure() {
        // A flags value of -1 has every bit set, so it always counts as secure.
        return (flags & 0x40) != 0;
    }

    /** Hands the key to the request the parameters are used for. */
    public void attach(StatusListener request) {
        // Hands over a copy, so finish wiping this key does not reach the request's copy; after
        // finish, null is handed over.
        request.setKey(type, key == null ? null : key.clone());
    }

    public boolean requiresAuthentication() {
        return authKey != null;
    }

    /**
     * Returns the array itself, so finish zeroes what a caller still holds.
     */
    public byte[] getAuthKey() {
        return authKey;
    }

    public byte[] getAuthValue() {
        return data;
    }

    /** The key's type, size, usage and flags, by name. */
    public Map<String, String> getMetadata() {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("size", String.valueOf(size));
        map.put("usage", String.valueOf(usage));
        map.put("flags", String.valueOf(flags));
        return map;
    }

    /** Wipes the key material. */
    public void finish() {
        // Zeroed before the references are dropped so the bytes do not wait for garbage
        // collection; arrays passed to the constructor are these same arrays.
        for (byte[] b : new byte[][]{authKey, data, key}) {
            if (b != null) Arrays.fill(b, (byte) 0);
        }
        // A second call finds only nulls and does nothing.
        authKey = data = key = null;
    }

    public void release() {
        finish();
    }
}

package brarovik.params;

import brarovik.io.Marker;

/**
 * The key of a cipher or a MAC, as raw bytes.
 */
public class CipherResult implements Marker {
    private final byte[] key;

    public CipherResult(byte[] key) {
        this(key, 0, key.length);
    }

    public CipherResult(byte[] key, int keyOff, int keyLen) {
        // Copies keyLen bytes from keyOff, e.g. (buf, 4, 16) takes buf[4] to buf[19]. Later
        // changes to buf don't reach the key.
        this.key = new byte[keyLen];
        System.arraycopy(key, keyOff, this.key, 0, keyLen);
    }

    public byte[] getKey() {
        return key;
    }
}

package brarovik.params;

import brarovik.io.Marker;

/**
 * The parameters of an AEAD cipher: key, MAC size in bits, nonce and associated text.
 */
public class AEADParameters implements Marker {
    private final CipherResult key;
    private final int macSize;
    private final byte[] nonce;
    private final byte[] associatedText;

    public AEADParameters(CipherResult key, int macSize, byte[] nonce, byte[] associatedText) {
        this.key = key;
        // The MAC size is in bits, e.g. 128 for a 16-byte tag.
        this.macSize = macSize;
        // Nonce and associated text are kept by reference and returned as they are, not copied.
        this.nonce = nonce;
        this.associatedText = associatedText;
    }

    public CipherResult getKey() {
        return key;
    }

    public int getMacSize() {
        return macSize;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public byte[] getAssociatedText() {
        return associatedText;
    }
}

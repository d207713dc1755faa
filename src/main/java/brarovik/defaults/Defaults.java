package brarovik.defaults;

import org.bouncycastle.crypto.digests.SHA1Digest;

import brarovik.io.Channel;
import brarovik.io.ExtendedChannel;
import brarovik.layout.FitMode;
import brarovik.layout.Renderer;

/**
 * Defaults settings for <code>brarovik</code> framework.
 */
public final class Defaults {
    
    /**
     * Default primary renderer.
     */
    public static final Renderer primary = Renderer.DEFAULT;
    
    /**
     * Default secondary renderer.
     */
    public static final FitMode secondary = FitMode.DEFAULT;

    /**
     * Default digest of key derivation when none is given: SHA-1, by BouncyCastle's digest.
     */
    public static Channel create() {
        final SHA1Digest digest = new SHA1Digest();
        return new ExtendedChannel() {
            public int read(byte[] buffer, int offset) { return digest.doFinal(buffer, offset); }
            public void write(byte[] buffer, int offset, int length) { digest.update(buffer, offset, length); }
            public int available() { return digest.getDigestSize(); }
            public void flush() { digest.reset(); }
            public String describe() { return digest.getAlgorithmName(); }
            public int position() { return digest.getByteLength(); }
        };
    }
}

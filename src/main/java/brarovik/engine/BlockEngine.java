/*
 * Adapts a BouncyCastle SHA256Digest to the ExtendedChannel and ResettableDigest interfaces. write
 * feeds bytes into the hash, read finishes it into a buffer, and flush clears it. copy and restore
 * snapshot the running state and roll back to it.
 */
package brarovik.engine;

import org.bouncycastle.crypto.digests.SHA256Digest;

import brarovik.digest.ResettableDigest;
import brarovik.io.ExtendedChannel;

/**
 * SHA-256, by BouncyCastle's digest.
 */
public class BlockEngine implements ExtendedChannel, ResettableDigest {
    private final SHA256Digest digest;

    public BlockEngine() {
        this(new SHA256Digest());
    }

    private BlockEngine(SHA256Digest digest) {
        this.digest = digest;
    }

    @Override
    public int read(byte[] buffer, int offset) {
        // doFinal writes the 32-byte hash at offset and resets the digest, so the next write
        // starts a new hash.
        return digest.doFinal(buffer, offset);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        digest.update(buffer, offset, length);
    }

    @Override
    public int available() {
        return digest.getDigestSize();
    }

    @Override
    public void flush() {
        digest.reset();
    }

    @Override
    public String describe() {
        return digest.getAlgorithmName();
    }

    @Override
    public int position() {
        // getByteLength is SHA-256's internal block length of 64, not the number of bytes written.
        return digest.getByteLength();
    }

    @Override
    public ResettableDigest copy() {
        // A snapshot built with SHA256Digest's copy constructor, so further writes to this engine
        // do not change it.
        return new BlockEngine(new SHA256Digest(digest));
    }

    @Override
    public void restore(ResettableDigest other) {
        // other must be a BlockEngine or the cast fails; its saved state replaces this digest's
        // state.
        digest.reset(((BlockEngine) other).digest);
    }
}

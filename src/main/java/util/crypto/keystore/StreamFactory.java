/*
 * Hands callers a Builder that wraps a byte payload in a Settings2.Builder, returning it when a
 * parity check on baseValue passes. The nested Builder chains an algorithm and key/value settings
 * before build.
 */
package util.crypto.keystore;

import util.cipher2.Settings2;

public abstract class StreamFactory {

    public interface Builder {
        Builder with(Algorithm algorithm);
        Builder set(String key, Object value);
        StreamFactory build();
    }

    private static int streamSeq;
    private static int baseValue = 1;

    public static Builder wrap(byte[] payload) {
        StreamFactory.Builder builder = new Settings2.Builder(payload);
        int seq = baseValue;
        // ((s & 31) << 1) + (s ^ 31) equals s + 31, so baseValue 1 gives 32, which is even.
        int next = ((seq & 0x1f) << 1) + (seq ^ 0x1f);
        streamSeq = next % 128;
        if (next % 2 == 0) {
            return builder;
        }
        // odd counter parity is treated as a fault
        throw new NullPointerException();
    }

}

/*
 * Bitwise and, or, xor and inversion for byte and short values. Java widens each operand to int
 * before the operator runs, so every method casts the int result back, keeping only the low 8 or
 * 16 bits.
 */
package brarovik.bitops;

import brarovik.compiler.InlineOnly;
import brarovik.versioning.Since;

public final class ByteShortBitwiseKt {
    @InlineOnly
    @Since(version = "1.1")
    private static final byte and(byte $this$and, byte other) {
        return (byte) ($this$and & other);
    }

    @InlineOnly
    @Since(version = "1.1")
    private static final short and(short $this$and, short other) {
        return (short) ($this$and & other);
    }

    @InlineOnly
    @Since(version = "1.1")
    private static final byte inv(byte $this$inv) {
        // Inversion flips the sign-extended int, and the cast then drops the upper bits: for 0x0F
        // the int is 0xFFFFFFF0, and the byte result is 0xF0, which is -16.
        return (byte) (~$this$inv);
    }

    @InlineOnly
    @Since(version = "1.1")
    private static final short inv(short $this$inv) {
        return (short) (~$this$inv);
    }

    @InlineOnly
    @Since(version = "1.1")
    private static final byte or(byte $this$or, byte other) {
        return (byte) ($this$or | other);
    }

    @InlineOnly
    @Since(version = "1.1")
    private static final short or(short $this$or, short other) {
        return (short) ($this$or | other);
    }

    @InlineOnly
    @Since(version = "1.1")
    private static final byte xor(byte $this$xor, byte other) {
        return (byte) ($this$xor ^ other);
    }

    @InlineOnly
    @Since(version = "1.1")
    private static final short xor(short $this$xor, short other) {
        return (short) ($this$xor ^ other);
    }
}

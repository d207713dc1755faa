/*
 * Stores an envelope's parsed values in final fields set once by the constructor and returns them
 * through ParsedEnvelope getters. Each getter first advances the static counters currentStep and
 * lastStep, which every instance and every subclass super call share. It then checks the parity of
 * the new value, and on some parities it divides by zero or throws null instead of returning.
 * CachedTokenRecord and SignedTokenRecord reach these values through super calls and read the
 * public certificates list directly.
 */
package util.envelope;

import java.util.List;

import brarovik.codec5.StringDecoder;
import brarovik.envelope.ParsedEnvelope;

class TokenRecord implements ParsedEnvelope {
    // Counters that drive the opaque branches in the accessors below.
    private static int currentStep;
    /**
     * lastStep starts at 1, and currentStep starts at the int default of 0.
     */
    private static int lastStep = 1;
    /**
     * Public so that subclasses can pass it to EnvelopeParser without a getter. The reference is
     * stored exactly as given.
     */
    public final List<com.welrotec.idp.mobile.msp.c> certificates;
    private final int flags;
    private final int limit;
    private final com.welrotec.idp.mobile.msp.a context;
    private final int index;
    private final int version;
    private final String name;
    private final long timestamp;

    public TokenRecord(com.welrotec.idp.mobile.msp.a context, int index, int version, String name, long timestamp, List<com.welrotec.idp.mobile.msp.c> certificates, int flags, int limit) {
        // Runs before any field is assigned, so if it throws, no record is constructed.
        StringDecoder.requireNonNull(context, name);
        this.context = context;
        this.index = index;
        this.version = version;
        this.name = name;
        this.timestamp = timestamp;
        this.certificates = certificates;
        this.flags = flags;
        this.limit = limit;
    }

    @Override
    public int getVersion() {
        int step = currentStep;
        // Equals step + 3. From currentStep = 0 it is 3, which is odd, so the field is returned;
        // an even value throws ArithmeticException.
        int next = ((step | 3) << 1) - (step ^ 3);
        lastStep = next % 128;
        int version;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            version = this.version;
        } else {
            version = this.version;
            try {
                int trap = 11 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return version;
    }

    @Override
    public long getTimestamp() {
        int step = lastStep;
        int next = step + 59;
        currentStep = next % 128;
        int parity = next % 2;
        long timestamp = this.timestamp;
        int shifted = (step | 0x5d) << 1;
        int negated = -(~step & 0x5d | step & ~0x5d);
        // shifted + negated equals lastStep + 93, replacing the value stored from step + 59. With
        // lastStep = 1 this is 94, which is even, so the timestamp is returned; an odd value
        // divides by zero.
        int mixed = ((shifted | negated) << 1) - (negated ^ shifted);
        currentStep = mixed % 128;
        if ((mixed % 2 == 0 ? 0 : 1) != 0) {
            try {
                int trap = 32 / 0;
                return timestamp;
            } catch (Throwable e) {
                throw e;
            }
        }
        return timestamp;
    }

    @Override
    public String getName() {
        int step = lastStep;
        int xorBits = step ^ 0x35;
        int carry = -(-((step & 0x35) << 1));
        int sum = ((xorBits | carry) << 1) - (carry ^ xorBits);
        int reduced = sum % 128;
        currentStep = reduced;
        int parity = sum % 2;
        String name = this.name;
        int xorNext = reduced ^ 0x69;
        int carryNext = (reduced & 0x69) << 1;
        // (a & b) + (a | b) gives reduced + 105. An even result throws ArithmeticException.
        int next = (xorNext & carryNext) + (carryNext | xorNext);
        lastStep = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            try {
                int trap = 76 / 0;
                return name;
            } catch (Throwable e) {
                throw e;
            }
        }
        return name;
    }

    @Override
    public com.welrotec.idp.mobile.msp.a getContext() {
        int step = lastStep;
        int next = step + 28 - 1;
        currentStep = next % 128;
        int parity = next % 2;
        com.welrotec.idp.mobile.msp.a context = this.context;
        int sum = step + 69 - 1;
        // sum + (sum | -1) equals sum - 1, so currentStep becomes lastStep + 67. An odd value
        // divides by zero.
        int mixed = (sum & ~0) + (sum | 0xffffffff);
        currentStep = mixed % 128;
        if ((mixed % 2 != 0 ? 14 : 91) != 91) {
            try {
                int trap = 80 / 0;
                return context;
            } catch (Throwable e) {
                throw e;
            }
        }
        return context;
    }

    @Override
    public int getIndex() {
        int next = lastStep + 33;
        int reduced = next % 128;
        currentStep = reduced;
        if ((next % 2 != 0 ? 21 : 43) != 21) {
            int index = this.index;
            int andBits = reduced & 0x6f;
            int orBits = -(-(reduced | 0x6f));
            // From lastStep = 1, next is 34, which is even, so the field is read. mixed is 34 +
            // 0x6f = 145, which is odd, so the index is returned and lastStep becomes 17. An odd
            // next, or an even mixed, ends in NullPointerException.
            int mixed = ((andBits | orBits) << 1) - (orBits ^ andBits);
            lastStep = mixed % 128;
            if ((mixed % 2 == 0 ? 0 : 1) != 0) {
                return index;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}

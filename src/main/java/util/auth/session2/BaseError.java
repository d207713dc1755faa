/*
 * Builds an AuthSession-based error that also reports whether it can be retried, taking that flag
 * from the summary given at construction. Each constructor that receives a summary calls
 * applyOptions after the superclass is set up. applyOptions copies the enabled field from a
 * Detailed, Flagged or Pending summary into retryable. Any other summary, a null one, or the
 * constructor that takes only a WrappedException leaves retryable at false. Two static counters,
 * shared by every instance, advance on each applyOptions and isRetryable call, and their parity
 * selects between branches.
 */
package util.auth.session2;

import brarovik.common.Retryable;
import brarovik.errors.WrappedException;
import brarovik.message.FetchResult;
import brarovik.result.SendResult;
import brarovik.envelope.Envelopes.Detailed;
import brarovik.envelope.Envelopes.Flagged;
import brarovik.envelope.Envelopes.Pending;
import brarovik.envelope.Envelopes.Summary;

public class BaseError extends AuthSession implements Retryable, SendResult, FetchResult {

    /**
     * Shared by all instances and rewritten by applyOptions and isRetryable; each update is taken
     * modulo 128, so from these non-negative starts the values stay in 0..127.
     */
    private static int stateCounter = 0;
    private static int altCounter = 1;
    /**
     * Starts as false and is written only by applyOptions.
     */
    private boolean retryable;

    public BaseError(Summary summary, WrappedException value, String str) {
        super(summary, value, str);
        applyOptions(summary);
    }

    // Copies the flag from whichever concrete summary type was supplied.
    private void applyOptions(Summary summary) {
        // (c & 0x45) + (c | 0x45) equals c + 0x45, so a stateCounter of 0 makes altCounter 69.
        int counter = stateCounter;
        int i = counter & 0x45;
        int i1 = counter ^ 0x45 | i;
        int i2 = (i & i1) + (i | i1);
        altCounter = i2 % 128;
        int i3 = i2 % 2;
        if ((summary != null ? 6 : 50) != 50) {
            // Same identity: i4 is counter + 99.
            int i4 = (counter & 0x63) + (counter | 0x63);
            int i5 = i4 % 128;
            altCounter = i5;
            int i6 = i4 % 2;
            if ((summary instanceof Detailed ? 99 : 58) == 99) {
                int i7 = i5 + 19;
                stateCounter = i7 % 128;
                if ((i7 % 2 != 0 ? 1 : 0) != 0) {
                    this.retryable = ((Detailed) summary).enabled;
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                this.retryable = ((Detailed) summary).enabled;
                // 2*(a | b) - (a ^ b) equals a + b, so stateCounter becomes i5 + 107 mod 128.
                int i8 = ((i5 | 0x6b) << 1) - (i5 ^ 0x6b);
                stateCounter = i8 % 128;
                int i9 = i8 % 2;
            }
            // The three instanceof checks are not chained with else, so each one runs and the last
            // matching type decides the flag.
            if ((summary instanceof Flagged ? 0 : 1) != 1) {
                int i7 = i5 & 0x3b;
                int i8 = ~i7 & (i5 | 0x3b);
                int i9 = i7 << 1;
                // i10 reduces to i5 + 59, and i13 below to i5 + 81, which overwrites it in
                // stateCounter.
                int i10 = (i8 ^ i9) + ((i9 & i8) << 1);
                stateCounter = i10 % 128;
                int i11 = i10 % 2;
                this.retryable = ((Flagged) summary).enabled;
                int i12 = i5 & 0x51;
                int i13 = ((i5 | 0x51) & ~i12) + (i12 << 1);
                stateCounter = i13 % 128;
                int i14 = i13 % 2;
            }
            if ((summary instanceof Pending ? 69 : 0) == 69) {
                int current = stateCounter;
                int i7 = current & 0x11;
                // The expression reduces to current + 17.
                int i8 = ((current ^ 0x11 | i7) << 1) - ~-((current | 0x11) & ~i7) - 1;
                altCounter = i8 % 128;
                int i9 = i8 % 2 == 0 ? 0 : 1;
                this.retryable = ((Pending) summary).enabled;
                if (i9 != 1) {
                    try {
                        int i10 = 85 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
        }
        int current = stateCounter;
        int i4 = current & 0x2f;
        // i5 is current + 47; an odd sum returns at once.
        int i5 = i4 + (current ^ 0x2f | i4);
        altCounter = i5 % 128;
        if ((i5 % 2 == 0 ? 2 : 19) != 2) {
            return;
        }
        try {
            int i6 = 90 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public boolean isRetryable() {
        // The sum reduces to altCounter + 75 mod 128, stored in stateCounter; altCounter then
        // becomes that value plus 45. For example, altCounter 1 gives stateCounter 76 and
        // altCounter 121.
        int counter = altCounter;
        int i = counter & 0x4b;
        int i1 = counter ^ 0x4b | i;
        int i2 = (i & i1) + (i1 | i);
        int i3 = stateCounter = i2 % 128;
        int i4 = i2 % 2;
        boolean retryable = this.retryable;
        int i5 = i3 + 47 - 1 + 0 - 1;
        altCounter = i5 % 128;
        int i6 = i5 % 2;
        return retryable;
    }

    public BaseError(Flagged item) {
        super(item);
        applyOptions(item);
    }

    public BaseError(Pending item) {
        super(item);
        applyOptions(item);
    }

    /**
     * Skips applyOptions, so retryable keeps its default of false.
     */
    public BaseError(WrappedException inner) {
        super(inner);
    }
}

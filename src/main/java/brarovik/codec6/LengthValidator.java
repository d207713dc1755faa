/*
 * Checks that a tree node's name length lies within a configured range, throwing
 * InvalidNodeException with a formatted message naming the node and the bound it broke. The bounds
 * are fixed at construction, where min must not exceed max, and each bound is skipped when it is
 * negative. decodeText builds the error and message texts by shifting, rotating and reversing
 * chars. Both methods also update two static counters shared by every instance.
 */
package brarovik.codec6;

import java.util.Locale;
import brarovik.cache2.TreeNode;
import brarovik.validation.InvalidNodeException;
import util.app.cache.PageCacheException;

public class LengthValidator implements Validator {
    /**
     * lengthState and lengthSeed are static, so every instance and every call updates the same
     * pair, with no synchronization between threads.
     */
    private static int lengthState = 0;
    private static int lengthSeed = 1;
    private static int charShift = 74;
    private final int minLength;
    private final int maxLength;

    /**
     * Equal bounds are allowed, so (5, 5) accepts only names of exactly five chars; because min ≤
     * max, a negative max forces a negative min, which turns off both checks.
     */
    public LengthValidator(int minLength, int maxLength) {
        if (minLength > maxLength) {
            throw new IllegalArgumentException(decodeText(15, 163, 45, "", false).intern());
        } else {
            this.minLength = minLength;
            this.maxLength = maxLength;
        }
    }

    // Shifts each char, then optionally rotates and reverses the result.
    private static String decodeText(int rotation, int offset, int length, String encoded, boolean reverse) {
        Object source = encoded;
        int step = lengthState + 113;
        int state = step % 128;
        lengthSeed = state;
        if (step % 2 != 0) {
            int index = 0;
            if (encoded != null) {
                state += 39;
                lengthState = state % 128;
                int parity = state % 2;
                source = encoded.toCharArray();
            }

            char[] chars = (char[]) source;
            char[] out = new char[length];
            int pos = 0;

            // Each output char is the input char plus offset minus charShift; with offset 163 and
            // charShift 74 the net shift is +89.
            while ((pos < length ? 0 : 1) == 0) {
                out[pos] = (char) (chars[pos] + offset);
                out[pos] -= charShift;
                ++pos;
            }

            // Rotates left by rotation places: copy[0..rotation-1] lands at the end and the rest
            // moves to the front, so with length 5 and rotation 2, "abcde" becomes "cdeab".
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(out, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, out, split, rotation);
                System.arraycopy(copy, rotation, out, 0, split);
            }

            if (reverse) {
                char[] reversed = new char[length];
                for (; index < length; index++) {
                    reversed[index] = out[length - index - 1];
                }

                out = reversed;
            }

            return new String(out);
        } else {
            throw null;
        }
    }

    @Override
    public void validate(TreeNode node) throws PageCacheException {
        int seed = lengthSeed;
        int step = ((seed | 0x40) << 1) - (seed ^ 0x40) - 1;
        int state = step % 128;
        lengthState = state;
        int parity = step % 2;
        // A negative minLength skips the lower check; the comparison is strict, so a name exactly
        // minLength chars long passes.
        if (this.minLength >= 0) {
            int mixed = state ^ 0x21;
            int doubled = (state & 0x21 | mixed) << 1;
            int negated = -mixed;
            int next = (doubled ^ negated) + ((doubled & negated) << 1);
            lengthSeed = next % 128;
            int nextParity = next % 2;
            if (node.getName().length() < this.minLength) {
                throw new InvalidNodeException(node, String.format(Locale.getDefault(), decodeText(25, 160, 45, "", true).intern(), new Object[]{node.getName(), Integer.valueOf(this.minLength)}));
            }
        }

        if (this.maxLength >= 0) {
            int sum = lengthState + 96;
            int next = ~sum + ((sum & ~0) << 1);
            lengthSeed = next % 128;
            if (next % 2 == 0) {
                node.getName().length();
                throw null;
            }

            // Also strict: with maxLength 8 a name of 8 chars passes and one of 9 fails; the
            // message is formatted with the default locale and receives the name and the bound.
            if (node.getName().length() > this.maxLength) {
                throw new InvalidNodeException(node, String.format(Locale.getDefault(), decodeText(19, 160, 46, "", true).intern(), new Object[]{node.getName(), Integer.valueOf(this.maxLength)}));
            }
        }

        int current = lengthState;
        int low = current & 0x19;
        int next = ((current | 0x19) & ~low) - ~(low << 1) - 1;
        lengthSeed = next % 128;
        int endParity = next % 2;
    }
}

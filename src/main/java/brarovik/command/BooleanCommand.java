/*
 * Maps a tree node's name to an invoice category: a name equal to one decoded constant sets
 * Category.FIRST, a name equal to a second constant sets Category.SECOND, and any other name
 * raises InvalidNodeException with a decoded message. The constants are decoded on demand by
 * decrypting character pairs with the four static key chars. The static ints counter and seed are
 * rewritten by small additions on each call and are shared by every instance. Neither value feeds
 * the category that is chosen.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.cipher2.XteaChars;
import brarovik.model.Category;
import brarovik.operation.Processor;
import brarovik.operation.Source;
import brarovik.parsing.InvalidNodeException;
import util.billing.Invoice;

public class BooleanCommand implements Processor {
    // Key parts for decoding the string constants.
    private static char firstKey = '\u84ee';
    private static char secondKey = '\u92f7';
    private static char thirdKey = '\u801f';
    private static char fourthKey = '\u326f';
    // Control-flow counters updated on every call.
    private static int counter;
    private static int seed = 1;

    // Decodes an encrypted string constant; the first decoded char holds the length.
    private static String decode(String encoded) {
        Object source = encoded;
        if ((encoded != null ? 93 : 89) != 89) {
            int step = counter + 9;
            seed = step % 128;
            if ((step % 2 == 0 ? 71 : 20) == 71) {
                encoded.toCharArray();
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] result = new char[chars.length];
        char[] block = new char[2];
        // Decrypts two chars at a time through one reused two-char block and writes both results
        // back to the same positions.
        for (int index = 0; index < chars.length; index += 2) {
            int step = counter + 69;
            seed = step % 128;
            int parity = step % 2;
            block[0] = chars[index];
            int next = index + 1;
            block[1] = chars[next];
            XteaChars.decryptBlock(block, firstKey, secondKey, thirdKey, fourthKey);
            result[index] = block[0];
            result[next] = block[1];
        }
        char length = result[0];
        // Skips the length char. For example, a decrypted first char of 5 takes result[1] through
        // result[5] and ignores any padding after them.
        String decoded = new String(result, 1, length);
        int step = counter + 73;
        seed = step % 128;
        int parity = step % 2;
        return decoded;
    }

    @Override
    public void process(TreeNode node, Source src) throws InvalidNodeException {
        int current = seed;
        // (a & b) + (a | b) equals a + b, so with seed 1 this gives 1 + 21 = 22, and counter
        // becomes 22.
        int sum = (current & 0x15) + (current | 0x15);
        counter = sum % 128;
        int parity = sum % 2;
        String name = node.getName();
        // The hash picks which constant to test, and equals then confirms it, because different
        // strings can share a hash code.
        int hashCode = name.hashCode();
        int choice = 0;
        if (hashCode != 1568) {
            if (hashCode == 1569) {
                // A match sets choice to 1, which later selects Category.SECOND.
                if (name.equals(decode("").intern())) {
                    choice = 1;
                }
                if (choice != 0) {
                    int value = seed;
                    int both = value & 0x43;
                    int only = (value | 0x43) & ~both;
                    int carry = both << 1;
                    int step = (only ^ carry) + ((only & carry) << 1);
                    counter = step % 128;
                    int stepParity = step % 2;
                    choice = 1;
                } else {
                    choice = -1;
                }
            } else {
                choice = -1;
            }
        } else if ((name.equals(decode("").intern()) ? 1 : 0) != 0) {
            int value = seed;
            int step = ((value | 0x7a) << 1) - (value ^ 0x7a) - 1;
            int reduced = step % 128;
            counter = reduced;
            int stepParity = step % 2;
            int only = reduced & ~0xb | ~reduced & 0xb;
            int carry = -(-((reduced & 0xb) << 1));
            int mixed = ((only | carry) << 1) - (carry ^ only);
            seed = mixed % 128;
            int mixedParity = mixed % 2;
        } else {
            choice = -1;
        }
        // src must be an Invoice.Builder, or the casts below throw ClassCastException. A choice
        // other than 0 or 1 means the name matched neither constant.
        if (choice != 0) {
            if (choice != 1) {
                throw new InvalidNodeException(node,
                        decode("")
                        .intern());
            }
            ((Invoice.Builder) src).category(Category.SECOND);
            int value = counter;
            int both = value & 0x67;
            int step = ((value | 0x67) & ~both) - ~-(-(both << 1)) - 1;
            seed = step % 128;
            int stepParity = step % 2;
        } else {
            ((Invoice.Builder) src).category(Category.FIRST);
            int value = counter;
            int step = (value & ~0x3b | ~value & 0x3b) + ((value & 0x3b) << 1);
            seed = step % 128;
            int stepParity = step % 2;
        }
        int value = seed;
        int sumValue = ((value | 0x3a) << 1) - (value ^ 0x3a);
        // ((s | -1) << 1) - ~s equals s - 1, so counter ends as (seed + 57) % 128.
        int last = ((sumValue | 0xffffffff) << 1) - ~sumValue;
        counter = last % 128;
        int lastParity = last % 2;
    }
}

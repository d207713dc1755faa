/*
 * Maps a node's name to an invoice section: three constants, each preselected by its string hash,
 * lead to Section.FIRST, SECOND or THIRD. Any other name raises InvalidNodeException with a
 * decoded message. Labeled blocks do the dispatch: the switch breaks out to the equals check for
 * its hash, and that check sets choice to 0, 1 or 2. Leaving the resolved block with choice still
 * -1 means no match. The static counter and seed are advanced by fixed additions along each path
 * and are shared by every call.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.model.Section;
import brarovik.operation.Processor;
import brarovik.operation.Source;
import brarovik.parsing.InvalidNodeException;
import util.billing.Invoice;

public class StatusCommand implements Processor {
    /**
     * Only the low 16 bits reach a decoded char, because each result is cast to char.
     */
    private static long decodeKey = -9170861564610408375L;
    // Control-flow counters updated on every call.
    private static int counter;
    private static int seed = 1;

    // Decodes an encrypted string constant.
    private static String decode(String encoded) {
        Object source = encoded;
        if (encoded != null) {
            source = encoded.toCharArray();
            int step = seed + 53;
            counter = step % 128;
            int parity = step % 2;
        }
        char[] chars = (char[]) source;
        char first = chars[0];
        int length = chars.length;
        int index = 1;
        char[] result = new char[length - 1];
        while ((index < chars.length ? 50 : 45) != 45) {
            int step = seed + 113;
            counter = step % 128;
            if (step % 2 != 0) {
                result[index << 1] = (char) (int) (chars[index] ^ index * first ^ decodeKey);
                index += 33;
                continue;
            }
            // For example, with first char 3, the char at index 2 is XORed with 6 and the key,
            // then stored at result[1].
            result[index - 1] = (char) (int) (chars[index] ^ index * first ^ decodeKey);
            index++;
        }
        return new String(result);
    }

    @Override
    public void process(TreeNode node, Source src) throws InvalidNodeException {
        int current = counter;
        // (c ^ 0x64) + ((c & 0x64) << 1) is c + 100, and the next line subtracts 1, so starting
        // from counter 0, seed becomes 99.
        int sum = (current ^ 0x64) + ((current & 0x64) << 1);
        int choice = -1;
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        seed = next % 128;
        resolved: {
            String name;
            firstCase: {
                secondCase: {
                    if ((next % 2 == 0 ? 62 : 21) != 62) {
                        name = node.getName();
                        // Hash 1537 jumps to the check that yields choice 0, 1538 to the one
                        // yielding 1, and 1539 falls through to the one yielding 2. Any other hash
                        // leaves choice at -1.
                        switch (name.hashCode()) {
                            case 1537:
                                break firstCase;
                            case 1538:
                                break secondCase;
                            case 1539:
                                break;
                            default:
                                break resolved;
                        }
                    } else {
                        name = node.getName();
                        int hashCode = name.hashCode();
                        try {
                            int trap = 99 / 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                        switch (hashCode) {
                            case 1537:
                                break firstCase;
                            case 1538:
                                break secondCase;
                            case 1539:
                                break;
                            default:
                                break resolved;
                        }
                    }
                    // equals guards against a different name that shares hash 1539; a match
                    // selects Section.THIRD.
                    if ((name.equals(decode("").intern()) ? 26 : 49) != 49) {
                        int value = counter;
                        int xored = value ^ 0x59;
                        int doubled = (value & 0x59 | xored) << 1;
                        int negated = -xored;
                        int mixed = ((doubled | negated) << 1) - (doubled ^ negated);
                        int reduced = seed = mixed % 128;
                        int parity = mixed % 2;
                        int step = reduced + 78 - 1;
                        counter = step % 128;
                        int stepParity = step % 2;
                        choice = 2;
                    }
                    break resolved;
                }
                // A name with hash 1538 that is not this constant leaves choice at -1 and ends in
                // the exception.
                if ((name.equals(decode("").intern()) ? 78 : 13) != 78) {
                    break resolved;
                }
                int value = counter;
                int sumValue = ((value | 0xd) << 1) - (value ^ 0xd);
                int reduced = sumValue % 128;
                seed = reduced;
                int parity = sumValue % 2;
                int step = (reduced ^ 6) + ((reduced & 6) << 1) - 1;
                counter = step % 128;
                int stepParity = step % 2;
                choice = 1;
                break resolved;
            }
            // This is reached only from hash 1537, and a match selects Section.FIRST.
            if ((name.equals(decode("").intern()) ? 68 : 96) != 96) {
                int value = seed;
                int sumValue = (value & 0x1d) + (value | 0x1d);
                int reduced = sumValue % 128;
                counter = reduced;
                int parity = sumValue % 2;
                int step = (reduced & 7) + (reduced | 7);
                seed = step % 128;
                int stepParity = step % 2;
                choice = 0;
            }
        }
        // src must be an Invoice.Builder for the casts below, or a ClassCastException follows.
        if (choice != 0) {
            int step;
            if (choice != 1) {
                if (choice != 2) {
                    // Only a choice of -1 reaches this point.
                    throw new InvalidNodeException(node,
                            decode("")
                            .intern());
                }
                ((Invoice.Builder) src).section(Section.THIRD);
                step = seed + 85;
            } else {
                ((Invoice.Builder) src).section(Section.SECOND);
                step = seed + 72 - 0 - 1;
            }
            // The THIRD path adds 85 and the SECOND path adds 71 to seed before the modulo.
            counter = step % 128;
            int parity = step % 2;
        } else {
            ((Invoice.Builder) src).section(Section.FIRST);
            int value = seed;
            int step = ((value | 0x4d) << 1) - (value ^ 0x4d);
            counter = step % 128;
            int parity = step % 2;
        }
        int value = counter;
        int last = (value & ~0x59 | ~value & 0x59) + ((value & 0x59) << 1);
        seed = last % 128;
        if ((last % 2 == 0 ? 38 : 25) == 25) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}

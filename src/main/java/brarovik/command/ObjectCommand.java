/*
 * Turns a node that has children into a Field via ResponseBuilder.build and attaches it to the
 * invoice builder. A node whose child list is null is rejected with InvalidNodeException carrying
 * a decoded message. That message is decoded on demand with an XOR scheme keyed by the static long
 * and the input's first char.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.items.Field;
import brarovik.operation.Processor;
import brarovik.operation.Source;
import brarovik.parsing.InvalidNodeException;
import util.billing.Invoice;
import util.app.cache.PageCacheException;

public class ObjectCommand implements Processor {
    /**
     * Only the low 16 bits matter, since each XOR result is cast to char.
     */
    private static long decodeKey = -3459312489333182617L;
    // Control-flow counters updated on every call.
    private static int counter;
    private static int seed = 1;

    // Decodes an encrypted string constant.
    private static String decode(String encoded) {
        Object source = encoded;
        int step = seed + 103;
        counter = step % 128;
        if (step % 2 == 0) {
            char[] chars = (char[]) ((encoded != null ? 61 : 30) != 30 ? encoded.toCharArray() : source);
            char first = chars[0];
            char[] result = new char[chars.length - 1];
            int index = 1;
            while ((index < chars.length ? 45 : 66) == 45) {
                int loopStep = seed + 47;
                counter = loopStep % 128;
                if ((loopStep % 2 != 0 ? 0 : 1) != 1) {
                    result[index % 0] = (char) (int) ((chars[index] ^ index / first) / decodeKey);
                    index += 3;
                    continue;
                }
                // Each char after the first is XORed with its index times the first char and with
                // the key, then stored one slot earlier, so the output is one char shorter than
                // the input.
                result[index - 1] = (char) (int) (chars[index] ^ index * first ^ decodeKey);
                index++;
            }
            return new String(result);
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void process(TreeNode node, Source src) throws PageCacheException {
        int step = counter + 60 - 1;
        seed = step % 128;
        int parity = step % 2;
        // Only a null list is rejected here; an empty child list passes on to ResponseBuilder.
        if (node.getChildren() == null) {
            throw new InvalidNodeException(node,
                    decode("")
                    .intern());
        }
        Field f = ResponseBuilder.build(node);

        ((Invoice.Builder) src).field(f);

        int value = counter;
        int xored = value ^ 0x31;
        int doubled = (value & 0x31 | xored) << 1;
        int negated = -xored;
        int mixed = ((doubled | negated) << 1) - (doubled ^ negated);
        // This sets seed to (counter + 49) % 128.
        seed = mixed % 128;
        int mixedParity = mixed % 2;
    }
}

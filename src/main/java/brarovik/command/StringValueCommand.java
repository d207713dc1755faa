/*
 * Copies the node's name unchanged into the invoice currency through the Invoice.Builder that src
 * must be, with no parsing or validation of the text.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;
import util.billing.Invoice;

public class StringValueCommand implements Processor {
    // Control-flow counters updated on every call.
    private static int counter;
    private static int seed = 1;

    @Override
    public void process(TreeNode node, Source src) {
        int current = seed;
        int both = current & 0x17;
        int either = -(-(current | 0x17));
        // both + either equals seed + 23, so starting from seed 1, counter becomes 24.
        int sum = (both ^ either) + ((either & both) << 1);
        counter = sum % 128;
        int parity = sum % 2;
        int zero = 0;
        // flag is 1 when that sum is even, which selects the block below.
        int flag = parity != 0 ? 0 : 1;
        ((Invoice.Builder) src).currency(node.getName());
        if (flag == 1) {
            int value = seed;
            int shared = value & 0x3b;
            int combined = -(-(value ^ 0x3b | shared));
            // shared plus combined equals seed + 59.
            int step = (shared ^ combined) + ((combined & shared) << 1);
            counter = step % 128;
            if ((step % 2 == 0 ? 1 : zero) == 1) {
                return;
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

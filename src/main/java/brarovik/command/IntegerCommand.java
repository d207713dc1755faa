/*
 * Reads the node's name with Integer.decode and stores the result as the invoice length.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;
import util.billing.Invoice;

public class IntegerCommand implements Processor {
    // Control-flow counters updated on every call.
    private static int counter;
    private static int seed = 1;

    @Override
    public void process(TreeNode node, Source src) {
        int step = counter + 50 + 0 - 1;
        seed = step % 128;
        // Integer.decode accepts a sign and the prefixes 0x, # and a leading 0, so "0x1F" yields
        // 31 and "010" yields 8. Other text throws NumberFormatException.
        int marker = step % 2 == 0 ? 2 : 67;
        ((Invoice.Builder) src).length(Integer.decode(node.getName()));
        if (marker == 2) {
            try {
                int trap = 38 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }
}

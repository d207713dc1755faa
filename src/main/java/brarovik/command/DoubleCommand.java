/*
 * Parses the node's name as a double and stores it as the invoice amount through the
 * Invoice.Builder that src must be.
 */
package brarovik.command;

import java.math.BigDecimal;
import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;
import util.billing.Invoice;

public class DoubleCommand implements Processor {
    // Control-flow counters updated on every call.
    private static int counter;
    private static int seed = 1;

    @Override
    public void process(TreeNode node, Source src) {
        int step = counter + 110 - 1;
        seed = step % 128;
        // Bad text fails in Double.parseDouble with NumberFormatException. BigDecimal.valueOf
        // turns 0.1 into exactly 0.1 rather than its binary expansion.
        int parity = step % 2;
        ((Invoice.Builder) src).amount(BigDecimal.valueOf(Double.parseDouble(node.getName())));
        int value = counter;
        int sum = (value & 0x59) + (value | 0x59);
        seed = sum % 128;
        if ((sum % 2 == 0 ? 46 : 99) == 99) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}

/*
 * Parses the node's name as a double and stores it as the invoice price, advancing the shared
 * static counter and seed.
 */
package brarovik.command;

import java.math.BigDecimal;
import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;
import util.billing.Invoice;

public class DecimalStringCommand implements Processor {
    // Control-flow counters updated on every call.
    private static int counter;
    private static int seed = 1;

    @Override
    public void process(TreeNode node, Source src) {
        int current = counter;
        int doubled = (current ^ 0x21 | current & 0x21) << 1;
        int negated = -(~current & 0x21 | current & ~0x21);
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        seed = sum % 128;
        // The name must be text that Double.parseDouble accepts. BigDecimal.valueOf uses the
        // double's shortest string form, so "2.50" becomes 2.5, and "NaN" parses but then fails in
        // valueOf.
        int parity = sum % 2;
        ((Invoice.Builder) src).price(BigDecimal.valueOf(Double.parseDouble(node.getName())));
        int value = seed;
        int step = (value & 0x38) + (value | 0x38) + 0 - 1;
        counter = step % 128;
        int stepParity = step % 2;
    }
}

/*
 * Parses the node's name as a decimal integer and stores it as the builder's flags.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;

import util.app.cache.PageCacheException;
import util.billing.Invoice;

/**
 * Merchant category code (52).
 */
public class IntegerHandler implements Processor {
    /**
     * Integer.parseInt turns "5411" into 5411 and "0005" into 5. Text that is not a number throws
     * NumberFormatException.
     */
    @Override
    public void process(TreeNode node, Source src) throws PageCacheException {
        ((Invoice.Builder) src).flags(Integer.parseInt(node.getName()));
    }
}

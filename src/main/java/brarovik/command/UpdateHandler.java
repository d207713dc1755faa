/*
 * Copies the node's name text, unchanged, into the invoice builder's description.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;

import util.app.cache.PageCacheException;
import util.billing.Invoice;

/**
 * Merchant name (59).
 */
public class UpdateHandler implements Processor {
    /**
     * The src argument must be an Invoice.Builder, or the cast fails with ClassCastException.
     */
    @Override
    public void process(TreeNode node, Source src) throws PageCacheException {
        ((Invoice.Builder) src).description(node.getName());
    }
}

/*
 * Copies the node's name text, unchanged, into the invoice builder's reference.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;

import util.app.cache.PageCacheException;
import util.billing.Invoice;

/**
 * Country code (58).
 */
public class RemoveHandler implements Processor {
    /**
     * The src argument must be an Invoice.Builder, or the cast fails with ClassCastException.
     */
    @Override
    public void process(TreeNode node, Source src) throws PageCacheException {
        ((Invoice.Builder) src).reference(node.getName());
    }
}

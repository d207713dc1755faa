/*
 * Adds a template node to the invoice builder as one entry; the entry is the record set that
 * ResponseBuilder.build makes from the node's children.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;

import util.app.cache.PageCacheException;
import util.billing.Invoice;

/**
 * Merchant account information template (26-51).
 */
public class BuildHandler implements Processor {
    /**
     * The src argument must be an Invoice.Builder, or the cast throws ClassCastException.
     */
    @Override
    public void process(TreeNode node, Source src) throws PageCacheException {
        ((Invoice.Builder) src).entry(ResponseBuilder.build(node));
    }
}

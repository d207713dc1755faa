/*
 * Stores a plain-value data object in the builder under its own kind, keeping the tag and the text
 * together.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;

import util.app.cache.PageCacheException;
import util.billing.Invoice;

/**
 * Merchant account information given as a plain value (02-25).
 */
public class SubmitHandler implements Processor {
    /**
     * The kind is passed through as the key, so it is not interpreted here.
     */
    @Override
    public void process(TreeNode node, Source src) throws PageCacheException {
        ((Invoice.Builder) src).extra(node.getKind(), node.getName());
    }
}

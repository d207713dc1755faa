/*
 * Turns a template node and its nested children into a record set and stores it as the builder's
 * detail.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;

import util.app.cache.PageCacheException;
import util.billing.Invoice;

/**
 * Additional data field template (62).
 */
public class CollectHandler implements Processor {
    /**
     * ResponseBuilder.records recurses into children that have children of their own.
     */
    @Override
    public void process(TreeNode node, Source src) throws PageCacheException {
        ((Invoice.Builder) src).detail(ResponseBuilder.records(node));
    }
}

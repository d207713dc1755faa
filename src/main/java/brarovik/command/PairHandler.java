package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;

import util.app.cache.PageCacheException;
import util.billing.Invoice;

/**
 * Data objects reserved for future use (65-79), kept as they are.
 */
public class PairHandler implements Processor {
    /**
     * Kind and raw text go to extra() together, so each reserved object keeps its identifier.
     */
    @Override
    public void process(TreeNode node, Source src) throws PageCacheException {
        ((Invoice.Builder) src).extra(node.getKind(), node.getName());
    }
}

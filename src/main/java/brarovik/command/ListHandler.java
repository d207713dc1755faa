package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;
import util.recordset.ValidatedRecordSet;
import util.app.cache.PageCacheException;
import util.billing.Invoice;

/**
 * Merchant information in an alternate language (64): language, name and, optionally, city.
 */
public class ListHandler implements Processor {
    /**
     * The record set is built first and then passed through ValidatedRecordSet before it reaches
     * rate().
     */
    @Override
    public void process(TreeNode node, Source src) throws PageCacheException {
        ((Invoice.Builder) src).rate(ValidatedRecordSet.fromRecordSet(ResponseBuilder.records(node)));
    }
}

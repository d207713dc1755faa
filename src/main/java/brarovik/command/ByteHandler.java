/*
 * Parses the node's name as the payload version byte and stores it with the builder's type method.
 */
package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;

import util.app.cache.PageCacheException;
import util.billing.Invoice;

/**
 * Payload format indicator (00): the version of the payload.
 */
public class ByteHandler implements Processor {
    /**
     * Byte.parseByte accepts "01" as 1. It throws NumberFormatException for text that is not a
     * number or is outside -128..127.
     */
    @Override
    public void process(TreeNode node, Source src) throws PageCacheException {
        ((Invoice.Builder) src).type(Byte.parseByte(node.getName()));
    }
}

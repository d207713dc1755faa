package brarovik.command;

import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;

/**
 * CRC (63): checked with the whole payload before the data objects are read, nothing to keep.
 */
public class IdleHandler implements Processor {
    /**
     * Neither argument is read, so any node and Source are accepted.
     */
    @Override
    public void process(TreeNode node, Source src) {
    }
}

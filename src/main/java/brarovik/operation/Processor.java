package brarovik.operation;

import brarovik.cache2.TreeNode;
import brarovik.processing.ProcessingException;
import util.app.cache.PageCacheException;

public interface Processor {

    /**
     * Processes a tree node with the given source.
     * 
     * @param treenode tree node
     * @param data source
     * @throws PageCacheException exception thrown
     * @throws ProcessingException exception thrown
     */
    public void process(TreeNode treenode, Source data) throws PageCacheException, ProcessingException;

}

/*
 * Contract for a single check on a tree node; an implementation signals failure by throwing.
 */
package brarovik.codec6;

import brarovik.cache2.TreeNode;
import util.app.cache.PageCacheException;

public interface Validator {
    void validate(TreeNode node) throws PageCacheException;
}

package brarovik.validation;

import brarovik.cache2.TreeNode;
import util.app.cache.PageCacheException;

/**
 * Raised when a node's value fails a validator.
 */
public class ValidationException extends PageCacheException {

    /**
     * All validation failures, including InvalidNodeException, report code 5.
     */
    public ValidationException(TreeNode node, String message) {
        super(5, message);
    }
}

package brarovik.validation;

import brarovik.cache2.TreeNode;

/**
 * Raised when a node's value does not fit the length or pattern of its tag.
 */
public class InvalidNodeException extends ValidationException {

    /**
     * The error code comes from ValidationException, the same for every validation failure.
     */
    public InvalidNodeException(TreeNode node, String message) {
        super(node, message);
    }
}

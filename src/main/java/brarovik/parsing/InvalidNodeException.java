package brarovik.parsing;

import brarovik.cache2.TreeNode;

/**
 * Raised when a command cannot read a node's value.
 */
public class InvalidNodeException extends brarovik.validation.InvalidNodeException {

    public InvalidNodeException(TreeNode node, String message) {
        // Passes the node and message unchanged to the base exception.
        super(node, message);
    }
}

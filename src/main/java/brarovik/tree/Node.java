package brarovik.tree;

import java.util.List;

/**
 * A data object with the data objects nested in it.
 */
public interface Node extends LineItem {
    /**
     * Each nested item is a LineItem and may itself be a Node.
     */
    List<LineItem> getChildren();
}

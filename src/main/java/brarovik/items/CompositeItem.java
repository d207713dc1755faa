package brarovik.items;

import java.util.List;

import brarovik.tree.LineItem;

/**
 * A template data object: the data objects it holds, by id.
 */
public interface CompositeItem extends LineItem {
    List<LineItem> getItems();

    /**
     * An id is one byte, as in the 00, 01 and 02 ids of derived templates.
     */
    LineItem getItem(byte id);

    List<LineItem> getItemRange(int first, int last);
}

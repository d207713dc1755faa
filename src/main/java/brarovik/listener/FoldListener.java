package brarovik.listener;

/**
 * Told when the item at a position of a wrapping view is selected.
 */
public interface FoldListener {

    /**
     * selected tells whether the item at position was selected or deselected.
     */
    void onItemSelected(int position, boolean selected);
}

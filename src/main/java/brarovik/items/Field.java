package brarovik.items;

/**
 * A template whose first data object (id 00) identifies it.
 */
public interface Field extends CompositeItem {
    String getFieldValue();
}

package brarovik.tree;

/**
 * A data object read from an EMV QR code: its id and value, and whether it is a plain value or a record set.
 */
public interface LineItem {
    /**
     * The four kinds an item can be. Node adds the nested items.
     */
    enum Type { PRIMITIVE, RECORD_SET, PARTIAL_RECORD_SET, VALIDATED_RECORD_SET }

    Type getType();

    byte getId();

    String getValue();
}

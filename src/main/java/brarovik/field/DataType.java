package brarovik.field;

/**
 * The data types of attribute values.
 */
public final class DataType {

    /**
     * Holds only the Kind enum, so it is never instantiated.
     */
    private DataType() {
    }

    /** An amount, or a value fixed by the format. */
    public enum Kind { AMOUNT, FIXED }
}

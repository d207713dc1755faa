package brarovik.model;

/**
 * A group of attribute-table entries, by its numeric id.
 */
public interface GroupInfo {

    /** Flags of a group; the table names them by their constant names. */
    enum Flag {
    }
}

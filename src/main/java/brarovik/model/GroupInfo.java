package brarovik.model;

import java.util.List;

/**
 * A group of attribute-table entries, by its numeric id.
 */
public interface GroupInfo {

    /** Flags of a group; the table names them by their constant names. */
    enum Flag {
    }

    /** The encodings a TLV container of a group can take. */
    enum Type { ENTRY, ENTRY_COMPACT, ENTRY_EXTENDED, STANDALONE, STANDALONE_EXTENDED }

    /**
     * Flag declares no constants, so every EnumSet<Flag>, such as Bundle.getFlags returns, is
     * empty.
     */
    int getId();

    List<Result> getEntries();
}

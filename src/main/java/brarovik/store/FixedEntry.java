package brarovik.store;

import util.chars.ConfigEntry;

/** An attribute-table entry of kind FIXED: a tag and a name. */
public class FixedEntry extends ConfigEntry {

    public FixedEntry(int tag, String name) {
        // Tag and name only; the kind comes from the class.
        super(tag, name);
    }
}

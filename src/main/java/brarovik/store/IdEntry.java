package brarovik.store;

import util.chars.ConfigEntry;

/** An attribute-table entry of kind ID: a tag and a name. */
public class IdEntry extends ConfigEntry {

    public IdEntry(int tag, String name) {
        // Tag and name only; the kind comes from the class.
        super(tag, name);
    }
}

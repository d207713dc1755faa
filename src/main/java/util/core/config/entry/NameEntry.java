package util.core.config.entry;

import util.chars.ConfigEntry;

/** An attribute-table entry of kind NAME: a name with no tag. */
public class NameEntry extends ConfigEntry {

    public NameEntry(String name) {
        super(-1, name);
    }
}

package brarovik.store;

import util.chars.KeyEntry;

/** An attribute-table entry of kind RANGE: a name and its keys, with no tag. */
public class RangeEntry extends KeyEntry {

    public RangeEntry(String name, int txKey, int rxKey) {
        // The tag is always -1 and the mode always STANDARD.
        super(-1, name, txKey, rxKey, Mode.STANDARD);
    }
}

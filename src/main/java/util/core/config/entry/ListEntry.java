package util.core.config.entry;

import util.chars.KeyEntry;

/** An attribute-table entry of kind LIST. */
public class ListEntry extends KeyEntry {

    public ListEntry(int tag, String name, int txKey, int rxKey, Mode mode) {
        super(tag, name, txKey, rxKey, mode);
    }
}

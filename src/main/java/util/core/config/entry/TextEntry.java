package util.core.config.entry;

import util.chars.KeyEntry;

/** An attribute-table entry of kind TEXT. */
public class TextEntry extends KeyEntry {

    public TextEntry(int tag, String name, int txKey, int rxKey, Mode mode) {
        super(tag, name, txKey, rxKey, mode);
    }
}

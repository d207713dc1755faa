package util.core.config.entry;

import util.chars.KeyEntry;

/** An attribute-table entry of kind NUMBER. */
public class NumberEntry extends KeyEntry {

    public NumberEntry(int tag, String name, int txKey, int rxKey, Mode mode) {
        super(tag, name, txKey, rxKey, mode);
    }
}

package util.core.config.entry;

import util.chars.KeyEntry;

/** An attribute-table entry of kind BYTES. */
public class ByteEntry extends KeyEntry {

    public ByteEntry(int tag, String name, int txKey, int rxKey, Mode mode) {
        super(tag, name, txKey, rxKey, mode);
    }
}

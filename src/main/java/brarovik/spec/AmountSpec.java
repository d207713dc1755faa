package brarovik.spec;

import brarovik.data.Entry;
import brarovik.field.DataType;
import brarovik.field.Mode;

/**
 * An amount attribute: checks and encodes amounts.
 */
public interface AmountSpec {
    DataType.Kind getKind();

    Mode.Value getStatus();

    void process(Entry entry);

    /**
     * Turns an amount string into the attribute's bytes.
     */
    byte[] encode(String value);

    String describe();
}

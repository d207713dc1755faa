package brarovik.spec;

import brarovik.data.Entry;
import brarovik.field.DataType;
import brarovik.field.State;

/**
 * An attribute whose value is fixed by the format.
 */
public interface FixedValueSpec {
    DataType.Kind getKind();

    /**
     * Gives a State value where AmountSpec gives a Mode value.
     */
    State.Value getState();

    void process(Entry entry);
}

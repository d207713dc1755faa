package brarovik.store;

import java.util.HashMap;

import util.chars.ConfigEntry;
import util.chars.KeyEntry;

/** An attribute-table entry of kind REGISTRY: the values it can take, by name. */
public class KeyRegistry extends ConfigEntry {

    /** Values by name. */
    public static class StringMap extends HashMap<String, Object> {
    }

    private final StringMap values;
    private final KeyEntry.Mode mode;

    public KeyRegistry(int tag, String name, StringMap values, KeyEntry.Mode mode) {
        super(tag, name);
        // The map is kept as given, not copied, so later changes to it show here.
        this.values = values;
        this.mode = mode;
    }
}

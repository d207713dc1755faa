package util.auth.core.json;

import brarovik.json.JsonKey;

/**
 * One notification profile, by name.
 */
public class ProfileEntry {

    /**
     * The key matches the field's own name, so any mapper writes "name".
     */
    @JsonKey(name = "name")
    public final String name;

    public ProfileEntry(String name) {
        this.name = name;
    }
}

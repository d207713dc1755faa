package util.chars;

import brarovik.model.Result;

/**
 * One entry of the attribute table that {@link CharTable} loads: its tag (-1 when it has none) and name.
 */
public abstract class ConfigEntry implements Result {

    private final int tag;
    private final String name;

    protected ConfigEntry(int tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String describe() {
        // Tag in hex. Example: tag 31 gives "name(1f)", tag -1 gives "name(ffffffff)".
        return name + "(" + Integer.toHexString(tag) + ")";
    }
}

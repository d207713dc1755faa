package util.json.tree.model;

/**
 * A value of a JSON tree.
 */
public abstract class JsonValue {

    /** This value as a primitive; fails if it is none. */
    public ProfileEntry asPrimitive() {
        // Only a ProfileEntry counts as a primitive; any other value throws IllegalStateException
        // naming that value.
        if (this instanceof ProfileEntry) {
            return (ProfileEntry) this;
        }
        throw new IllegalStateException("Not a JSON primitive: " + this);
    }
}

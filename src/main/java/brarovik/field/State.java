package brarovik.field;

/**
 * The state of an attribute value.
 */
public final class State {

    /**
     * Serves only to hold Value, so no instance can be made.
     */
    private State() {
    }

    public enum Value { DEFAULT }
}

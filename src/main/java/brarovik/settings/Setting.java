package brarovik.settings;

/**
 * A setting that is on or off.
 */
public class Setting {

    /**
     * The class holds no state; this enum is its only member.
     */
    public enum State {
        ON,
        OFF
    }
}

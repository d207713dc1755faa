package brarovik.settings;

/**
 * A setting whose mode is on or off.
 */
public class ModeSetting {

    /**
     * The class holds no state; this enum is its only member.
     */
    public enum Mode {
        ON,
        OFF
    }
}

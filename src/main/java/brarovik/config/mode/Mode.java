package brarovik.config.mode;

/**
 * The mode of a settings store.
 */
public enum Mode {
    /**
     * The only constant, so every settings store is in this mode.
     */
    DEFAULT
}

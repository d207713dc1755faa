package brarovik.layout;

/**
 * How the cells of a layout are fitted to the space they get.
 */
public enum FitMode {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal() values.
     */
    DEFAULT, DEFERRED, FIXED, FIXED_DEFERRED, FULL, NONE, PARTIAL
}

package brarovik.common;

/**
 * The alignment of a layout's primary and secondary texts.
 */
public enum Alignment {
    LEFT, CENTER, RIGHT;

    /**
     * Primary and secondary defaults are separate methods, so either can change alone.
     */
    public static Alignment primaryDefault() {
        return CENTER;
    }

    public static Alignment secondaryDefault() {
        return CENTER;
    }
}

package brarovik.common;

/**
 * The alignment style of a layout's primary and secondary texts.
 */
public final class Alignment {
    private static final Alignment PRIMARY = new Alignment();
    private static final Alignment SECONDARY = new Alignment();

    private Alignment() {
    }

    public static Alignment primaryDefault() {
        return PRIMARY;
    }

    public static Alignment secondaryDefault() {
        return SECONDARY;
    }
}

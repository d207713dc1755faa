package brarovik.common;

/**
 * Checks of Boolean values that may be null.
 */
public final class BooleanChecks {

    private BooleanChecks() {
    }

    /**
     * True only for Boolean.TRUE; false for FALSE and for null.
     */
    public static boolean isTrue(Boolean value) {
        // Called on the constant, so a null argument gives false instead of NullPointerException.
        return Boolean.TRUE.equals(value);
    }
}

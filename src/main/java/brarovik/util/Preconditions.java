package brarovik.util;

/**
 * The checks of {@link brarovik.check.Preconditions}, and a check for non-empty strings.
 */
public final class Preconditions extends brarovik.check.Preconditions {

    private Preconditions() {
    }

    /**
     * Returns the string, or throws NullPointerException if it is null and
     * IllegalArgumentException if it is empty.
     */
    public static String checkNotEmpty(String value) {
        // Null is checked first, so isEmpty never runs on null. Whitespace-only strings pass.
        checkNotNull(value);
        if (value.isEmpty()) {
            throw new IllegalArgumentException();
        }
        return value;
    }
}

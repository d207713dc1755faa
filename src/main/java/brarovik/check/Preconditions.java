package brarovik.check;

import brarovik.codec5.StringDecoder;

/**
 * Argument checks in the style of Guava's Preconditions, next to the checks of
 * {@link StringDecoder}.
 */
public class Preconditions extends StringDecoder {

    /**
     * Protected, not private, so the brarovik.checks classes can extend it.
     */
    protected Preconditions() {
    }

    /**
     * Throws IllegalArgumentException if the expression is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            // Carries no message; brarovik.checks.Checks has the variant with one.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the reference, or throws NullPointerException if it is null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}

package brarovik.checks;

import brarovik.check.Preconditions;

/**
 * Checks of method arguments.
 */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    /**
     * Returns the argument, or throws NullPointerException if it is null.
     */
    public static <T> T check(T argument) {
        // Returns the argument so the check and an assignment fit in one expression.
        return Preconditions.checkNotNull(argument);
    }
}

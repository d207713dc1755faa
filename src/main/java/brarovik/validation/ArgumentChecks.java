package brarovik.validation;

import brarovik.check.Preconditions;

/**
 * The argument checks of {@link Preconditions} under the name its callers use.
 */
public final class ArgumentChecks extends Preconditions {

    /**
     * No instances. The inherited static checks are called on the class.
     */
    private ArgumentChecks() {
    }
}

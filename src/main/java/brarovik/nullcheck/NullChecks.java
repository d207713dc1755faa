package brarovik.nullcheck;

import brarovik.check.Preconditions;

/**
 * The null checks of {@link Preconditions} under the name its callers use.
 */
public final class NullChecks extends Preconditions {

    private NullChecks() {
    }
}

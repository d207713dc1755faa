package brarovik.validation;

/**
 * The checks of {@link brarovik.check.Preconditions} under the name its callers use.
 */
public final class Preconditions extends brarovik.check.Preconditions {

    /**
     * Private, so no instance is ever made; callers reach the inherited checks through this
     * class's name.
     */
    private Preconditions() {
    }
}

package util.core.crypto.env;

/**
 * Shared instance of the environment check of {@link brarovik.checks.EnvironmentCheck}.
 */
public final class EnvironmentCheck extends brarovik.checks.EnvironmentCheck {

    private static final EnvironmentCheck INSTANCE = new EnvironmentCheck();

    private EnvironmentCheck() {
    }

    public static EnvironmentCheck getInstance() {
        return INSTANCE;
    }

    /**
     * True when the environment is flagged as compromised, so that secured operations are refused.
     */
    public boolean isBlocked() {
        return isFlagged();
    }
}

package util.sdk.core.action;

/**
 * Actions of the token service.
 */
public final class Actions {

    private Actions() {
    }

    /** What the token service signs for. */
    public enum ActionType { DEFAULT }
}

package brarovik.ui;

/**
 * A request that may be restricted to the restricted time mode.
 */
public interface AccessRequest {
    /**
     * Declared to throw CodedException, so callers cannot read it as a plain flag.
     */
    boolean isRestricted() throws brarovik.runtime.CodedException;
}

package brarovik.ui;

/**
 * The one-byte parameters a {@link StatusListener} request carries.
 */
public enum ParameterKey {
    /**
     * StatusListener's EnumMap iterates parameters in this declaration order.
     */
    PROTOCOL, RETRIES
}

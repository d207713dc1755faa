package brarovik.field;

/**
 * How an attribute value is shown.
 */
public final class Mode {

    /**
     * Only a holder for Value; the private constructor blocks instances.
     */
    private Mode() {
    }

    public enum Value { DEFAULT }
}

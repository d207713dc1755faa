package brarovik.request;

/**
 * Runs OTP requests in one of two modes.
 */
public final class RequestInvoker {

    /**
     * Not instantiable; the class only holds the Mode enum.
     */
    private RequestInvoker() {
    }

    /** The mode an OTP session handler builds its requests in. */
    public enum Mode {
        PRIMARY, SECONDARY
    }
}

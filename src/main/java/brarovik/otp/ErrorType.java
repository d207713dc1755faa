package brarovik.otp;

/**
 * Types of the requests a token signs.
 */
public final class ErrorType {
    /**
     * Not instantiable; the class only holds the Kind enum.
     */
    private ErrorType() {
    }

    /** The request kinds, each sent to the native signer under its own name. */
    public enum Kind {
        /**
         * The name is what the signer receives, so renaming changes the request.
         */
        CRITICAL, MAJOR, MINOR, WARNING, INFO
    }
}

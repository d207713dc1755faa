package brarovik.signature;

/**
 * Receives the outcome of an asynchronous signature request.
 */
public interface SignatureCallback {
    /**
     * Gets the same outcome type that the blocking sign returns.
     */
    void onResult(SignatureOutcome outcome);
}

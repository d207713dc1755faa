package brarovik.signature;

/**
 * The outcome of a signature request.
 */
public interface SignatureOutcome {
}

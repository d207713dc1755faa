package brarovik.failure;

/**
 * Failure reported by a native call.
 */
public class FailureException extends Exception {
}

package brarovik.status;

/**
 * Failure status reported by a native call.
 */
public class StatusException extends Exception {
}

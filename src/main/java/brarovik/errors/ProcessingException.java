package brarovik.errors;

/**
 * Failure processing a secure envelope.
 */
public class ProcessingException extends Exception {
}

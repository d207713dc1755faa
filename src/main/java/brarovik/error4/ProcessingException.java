package brarovik.error4;

/**
 * Failure of a byte sink processing the bytes written to it.
 */
public class ProcessingException extends Exception {
}

package brarovik.core;

/**
 * Failure reading a value of the request metadata.
 */
public class StatusException extends Exception {
}

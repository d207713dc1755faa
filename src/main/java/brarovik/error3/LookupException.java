package brarovik.error3;

/**
 * Failure of a native lookup.
 */
public class LookupException extends Exception {
}

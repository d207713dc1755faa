package brarovik.error3;

/**
 * Failure mapping arguments or results of a native call.
 */
public class MappingException extends Exception {
}

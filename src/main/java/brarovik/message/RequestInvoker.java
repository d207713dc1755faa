package brarovik.message;

/**
 * Reads the entries of a {@link Bundle}.
 */
public abstract class RequestInvoker {
}

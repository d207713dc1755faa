package brarovik.message;

/**
 * An outgoing request, as encoders take it.
 */
public interface Request {
}

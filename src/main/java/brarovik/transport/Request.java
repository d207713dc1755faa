package brarovik.transport;

/**
 * Marks the request object a pinned connection carries for its session.
 */
public interface Request {
}

package brarovik.transport;

/**
 * Marks the handler a pinned connection carries for its session's answers.
 */
public interface ResponseHandler {
}

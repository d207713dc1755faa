package brarovik.message;

/**
 * A message composed to be sent.
 */
public interface ComposedMessage {
}

package brarovik.provider;

/**
 * Turns the bytes of a received message into the message.
 */
public interface Decoder extends Transformer2 {
}

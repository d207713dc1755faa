package brarovik.data;

/**
 * A record read from or written to a store; {@code ItemProvider} is the kind that holds {@code NamePair}s.
 */
public interface Record {
}

package brarovik.flow;

/**
 * A [Flow] that adds no members of its own.
 */
public interface ReadOnlyFlow<T> extends Flow<T> {
}

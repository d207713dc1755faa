package brarovik.context;

/**
 * The context that a {@link brarovik.generic.Converter} or reader is given along with the object it works on.
 *
 * @param <T> the type of the context's subject
 */
public interface Context2<T> {
}

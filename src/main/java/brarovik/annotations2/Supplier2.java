package brarovik.annotations2;

/**
 * A mechanism to supply a value of some kind.
 */
public interface Supplier2<T> {
    /**
     * Supplies the value.
     */
    T get();
}

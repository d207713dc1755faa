package brarovik.lifecycle;

/**
 * A simple callback which provides a value.
 */
public interface ValueCallback<T> {
    /**
     * Dispatched when a result is available.
     * @param result the provided value
     */
    void onResult(T result);
}

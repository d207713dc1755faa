package brarovik.flow;

/**
 * A [StateFlow] that is also a [MutableSharedFlow] and allows setting its value.
 */
public interface MutableStateFlow<T> extends StateFlow<T>, MutableSharedFlow<T> {

	/**
	 * Compares the current value with [expect] and sets it to [update] if they are equal.
	 *
	 * @return `true` if the value was set to [update], `false` otherwise.
	 */
	boolean compareAndSet(T expect, T update);

	/**
	 * The current value of this state flow.
	 */
	@Override
	T getValue();

	/**
	 * Sets the current value of this state flow.
	 */
	void setValue(final T value);
}

package brarovik.flow;

/**
 * A [SharedFlow] that holds a single current value.
 */
public interface StateFlow<T> extends SharedFlow<T> {

	/**
	 * The current value of this state flow.
	 */
	T getValue();
}

package brarovik.flow;

import brarovik.annotations.ExperimentalApi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A [SharedFlow] that values can also be emitted to.
 */
public interface MutableSharedFlow<T> extends SharedFlow<T>, FlowCollector<T> {

	/**
	 * Emits a value to this shared flow.
	 *
	 * @param value The value to emit
	 */
	@Override
	@Nullable
	Object emit(T value, @NotNull Continuation<? super Unit> continuation);

	/**
	 * Resets the [replayCache] of this shared flow.
	 */
	@ExperimentalApi
	void resetReplayCache();

	/**
	 * Attempts to emit a value to this shared flow.
	 *
	 * @param value The value to emit
	 * @return `true` if the value was emitted, `false` otherwise.
	 */
	boolean tryEmit(T value);

	/**
	 * Returns the number of active collectors of this shared flow.
	 */
	@NotNull
	StateFlow<Integer> subscriptionCount();
}

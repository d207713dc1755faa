package brarovik.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A collector of values emitted from a [Flow].
 */
public interface FlowCollector<T> {

	/**
	 * Emit a new value to this collector.
	 *
	 * @param value The value to emit
	 */
	@Nullable
	Object emit(T value, @NotNull final Continuation<? super Unit> continuation);
}

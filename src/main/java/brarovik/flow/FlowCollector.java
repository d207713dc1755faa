package brarovik.flow;

import brarovik.core.UnitResult;
import brarovik.coroutines.Continuation;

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
	Object emit(T value, @NotNull final Continuation<? super UnitResult> continuation);
}

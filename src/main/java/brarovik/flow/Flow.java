package brarovik.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A stream of values that are handed to a [FlowCollector].
 */
public interface Flow<T> {

	/**
	 * Collect the given flow with the given [collector].
	 *
	 * @param collector The flow collector
	 */
	@Nullable
	Object collect(@NotNull final FlowCollector<? super T> collector, @NotNull final Continuation<? super Unit> continuation);
}

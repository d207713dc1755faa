package brarovik.flow;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A [Flow] that keeps a cache of values replayed to its collectors.
 */
public interface SharedFlow<T> extends Flow<T> {

	/**
	 * Collects values from this [SharedFlow].
	 */
	@Override
	@Nullable
	Object collect(@NotNull FlowCollector<? super T> collector, @NotNull final Continuation<? super Unit> continuation);

	/**
	 * A snapshot of the replay cache.
	 */
	@NotNull
	List<T> replayCache();
}

/*
 * A FlowCollector whose emit ignores both the value and the continuation and throws the stored
 * error on every call, so it never returns normally. Routing the throw through sneakyThrow lets a
 * checked Throwable escape even though emit declares no exceptions.
 */
package brarovik.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import brarovik.jvm.ExposedField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExceptionEmitter implements FlowCollector<Object> {
	/**
	 * The error rethrown by each emit; it is set once and never changes.
	 */
	@ExposedField
	@NotNull
	public final Throwable error;

	public ExceptionEmitter(@NotNull Throwable error) {
		this.error = error;
	}

	@Override
	@Nullable
	public Object emit(@Nullable Object value, @NotNull Continuation<? super Unit> continuation) {
		try {
			throw error;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

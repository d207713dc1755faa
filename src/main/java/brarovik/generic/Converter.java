package brarovik.generic;

import brarovik.annotation.Since;
import brarovik.context.Context2;

import org.jetbrains.annotations.NotNull;

/**
 * Produces a {@code D} for an object of type {@code T} and a context.
 */
@Since(version = "1.4")
public interface Converter<T, D> {
    
    public D convert(final T object,
                     @NotNull final Context2<?> context2);
}

package brarovik.generic;

import brarovik.context.Context2;

import org.jetbrains.annotations.NotNull;

public interface Reader2<T, V> {
    
    public V read(final T primaryObject,
                  @NotNull final Context2<?> context);
}

package brarovik.generic;

import brarovik.context.Context2;

import org.jetbrains.annotations.NotNull;

public interface ReadWriter<T, V> extends Reader2<T, V> {
    
    @Override
    public V read(final T fromObject,
                  @NotNull final Context2<?> context);
    
    public void write(final T fromObject,
                      @NotNull final Context2<?> context,
                      final V writeObject);
}

package brarovik.lifecycle;

import brarovik.annotation3.NonNull;

@SuppressWarnings({ "unused", "deprecation" })
@Deprecated
public interface LegacyLifecycleProvider extends LifecycleProvider
{
    /**
     * Returns lifecycle instance
     *
     * @return {@link androidx.lifecycle.o} lifecycle instance
     */
    @NonNull
    @Override
    androidx.lifecycle.LifecycleRegistry getLifecycle();
}

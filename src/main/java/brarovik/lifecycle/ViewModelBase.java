/*
 * Keeps tagged values and closeables for a view model, and clear() closes every one that is
 * Closeable before calling the onCleared hook. The values map and the closeables set are each
 * guarded by synchronizing on themselves. The volatile cleared flag lets putTagIfAbsent close a
 * value that arrives after clearing.
 */
package brarovik.lifecycle;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import brarovik.annotation3.MainThread;
import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable;

/**
 * Base class for view models that hold tagged values and closeables,
 * closing them when the view model is cleared.
 */
@SuppressWarnings("unused")
public abstract class ViewModelBase
{
    @Nullable
    private final Map<String, Object> values = new HashMap<>();
    @Nullable
    private final Set<Closeable> closeables = new LinkedHashSet<>();
    /**
     * Set at the start of clear(); putTagIfAbsent checks it so that values added afterwards are
     * closed at once.
     */
    private volatile boolean cleared = false;

    /**
     * Objects that are not Closeable are ignored. An IOException is rethrown unchecked, which
     * stops the clear() loop at that item.
     */
    private static void closeIfCloseable(final Object obj) {
        if (obj instanceof Closeable) {
            try {
                ((Closeable) obj).close();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    public ViewModelBase() {
    }

    /**
     * These closeables are registered up front, and clear() closes them like any added later.
     */
    public ViewModelBase(@NonNull Closeable... closeables) {
        this.closeables.addAll(Arrays.asList(closeables));
    }

    /**
     * ViewModel이 해제될 때 호출된다
     */
    public void onCleared() {
    }

    /**
     * Adds a closeable to be closed when the ViewModel is cleared.
     */
    public void addCloseable(@NonNull Closeable closeable)
    {
        if (this.closeables != null)
        {
            synchronized (this.closeables) {
                this.closeables.add(closeable);
            }
        }
    }

    /**
     * Clear internal storage and notify ViewModel that it is no longer used.
     */
    @MainThread
    public final void clear() {
        // The flag is set before closing, so putTagIfAbsent calls that run after this point close
        // what they return.
        this.cleared = true;
        if (this.values != null) {
            synchronized (this.values) {
                // Tagged values are closed but left in the map, so getTag still returns them
                // afterwards.
                for (Object value : this.values.values()) {
                    closeIfCloseable(value);
                }
            }
        }

        if (this.closeables != null) {
            synchronized (this.closeables) {
                for (Closeable closeable : this.closeables) {
                    closeIfCloseable(closeable);
                }
            }
        }

        // The hook runs last, after every value and closeable has been closed.
        onCleared();
    }

    public <T> T getTag(String key) {
        if (this.values == null) {
            return null;
        }
        synchronized (this.values) {
            // The cast is unchecked, so asking for the wrong type fails with ClassCastException at
            // the caller.
            return (T) values.get(key);
        }
    }

    /**
     * Returns the existing non-null value for the key, or else stores and returns the new one. For
     * example, putTagIfAbsent("a", x) then putTagIfAbsent("a", y) both return x. A stored null
     * counts as absent and gets overwritten.
     */
    public <T> T putTagIfAbsent(String key, T value) {
        T result;
        synchronized (this.values) {
            result = (T) this.values.get(key);
            if (result == null) {
                this.values.put(key, value);
            }
        }
        result = result != null ? result : value;
        // After clear(), the returned value is closed immediately, whether it is new or existing.
        if (this.cleared) {
            closeIfCloseable(result);
        }
        return result;
    }
}

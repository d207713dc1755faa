package brarovik.registry;

import brarovik.types.Handle;

/**
 * Releases the object a {@link Handle} stands for, where it can be closed.
 */
public final class HandleRegistry {

    private HandleRegistry() {
    }

    public static void release(Handle handle) {
        // Handles that aren't AutoCloseable are left as they are.
        if (handle instanceof AutoCloseable) {
            try {
                ((AutoCloseable) handle).close();
            } catch (Exception ignored) {
                // the handle is gone either way
            }
        }
    }
}

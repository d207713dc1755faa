package brarovik.types;

import com.sun.jna.Pointer;

/**
 * A secret held by the native library (a key or a PIN), reached through a native pointer.
 * Copies own their own native memory; {@link #dispose()} frees it.
 */
public interface Copyable {

    /**
     * @return the native pointer of the secret
     */
    Pointer getPointer();

    /**
     * @return whether {@code other} holds the same secret
     */
    boolean matches(Copyable other);

    /**
     * @return an independent copy
     */
    Copyable duplicate();

    /**
     * Same as {@link #duplicate()}.
     */
    Object clone();

    /**
     * Frees the native memory that holds the secret.
     */
    void dispose();

    /**
     * Same as {@link #dispose()}.
     */
    default void destroy() {
        // destroy and release both forward to dispose, so an implementation only needs to override
        // dispose to cover all three.
        dispose();
    }

    /**
     * Same as {@link #dispose()}.
     */
    default void release() {
        dispose();
    }
}

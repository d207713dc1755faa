package brarovik.services;

import com.sun.jna.Pointer;

/**
 * A native object owned by Java code: it can be copied, compared and freed.
 */
public interface NativeHandle extends ServiceHandle {
    @Override
    Pointer getPointer();

    NativeHandle duplicate();

    boolean matches(NativeHandle other);

    void dispose();

    void destroy();
}

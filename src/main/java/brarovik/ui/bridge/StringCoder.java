package brarovik.ui.bridge;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

/**
 * Native "idp-shared" functions on a handle, mapped directly; loading this class loads the library.
 */
public final class StringCoder {

    static {
        Native.register("idp-shared");
    }

    private StringCoder() {
    }

    /** The count held by the handle. */
    public static native int toInt(Pointer handle);

    /** Frees the handle's native memory; returns the status code. */
    public static native int getPointer(Pointer handle);
}

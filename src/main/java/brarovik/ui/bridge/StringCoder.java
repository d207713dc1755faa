package brarovik.ui.bridge;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

/**
 * Native "idp-shared" functions on a handle, mapped directly; loading this class loads the library.
 */
public final class StringCoder {

    static {
        // Binds this class's native methods to idp-shared once, when the class loads, before any
        // call.
        Native.register("idp-shared");
    }

    private StringCoder() {
    }

    /** The count held by the handle. */
    public static native int toInt(Pointer handle);

    /** The native memory held by the handle, for the caller to free. */
    public static native Pointer getPointer(Pointer handle);
}

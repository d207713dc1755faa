package brarovik.ui.coder;

import com.sun.jna.Native;

/**
 * Native "idp-shared" set-up function, mapped directly; loading this class loads the library.
 */
public final class StringCoder {

    static {
        // Binds prepare to idp-shared once, when the class loads.
        Native.register("idp-shared");
    }

    private StringCoder() {
    }

    public static native void prepare();
}

package bridge;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Static entry into the "idp-shared" library for util.natives.jna.buffers.NativeBuffers; loads on first use.
 */
public final class NativeBridge {

    private interface Lib extends Library {
        /**
         * Loaded when Lib is first initialised, on the first transform call; a missing library
         * fails there, not earlier.
         */
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int transform(Object result, Object input, Object data);
    }

    private NativeBridge() {
    }

    public static int transform(Object result, Object input, Object data) {
        return Lib.INSTANCE.transform(result, input, data);
    }
}

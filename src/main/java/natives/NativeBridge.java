package natives;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Static entry into the "idp-shared" library for util.memory2.NativeWriter; loads on first use.
 */
public final class NativeBridge {

    private interface Lib extends Library {
        /**
         * Native.load runs when Lib is first touched, so a missing library fails at the first
         * call, not when NativeBridge loads.
         */
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int _NoGu4tgQuPidc9uopBhKYjVKsx4xxxEBZ(Object a, Object b, Object c, Object d, Object e);
    }

    private NativeBridge() {
    }

    /**
     * The five arguments go through unchanged, and the native result code comes back unchecked.
     */
    public static int _NoGu4tgQuPidc9uopBhKYjVKsx4xxxEBZ(Object a, Object b, Object c, Object d, Object e) {
        return Lib.INSTANCE._NoGu4tgQuPidc9uopBhKYjVKsx4xxxEBZ(a, b, c, d, e);
    }
}

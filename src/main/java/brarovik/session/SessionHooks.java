package brarovik.session;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Tells the native token session that key material was released or that the key store was
 * configured; the library loads on first use.
 */
public final class SessionHooks {

    private interface Lib extends Library {
        /**
         * Loaded when Lib is first initialized, that is on the first call of either hook; a
         * missing library fails at that call, not earlier.
         */
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        void onRelease();

        void onConfigure(String name);
    }

    private SessionHooks() {
    }

    public static void onRelease() {
        Lib.INSTANCE.onRelease();
    }

    public static void onConfigure(String name) {
        Lib.INSTANCE.onConfigure(name);
    }
}

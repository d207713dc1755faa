package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Asks the native library for the state of its session: 0 ready, -100 not ready.
 */
public class NativeSession {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int sessionState();
    }

    public int readInt() throws IOException {
        // 0 ready, -100 not ready; any other native value is returned unchanged.
        return Lib.INSTANCE.sessionState();
    }
}

/*
 * Calls the native resetSession and returns its int code unchanged; the library loads when
 * Lib.INSTANCE is first touched.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Resets the native session.
 */
public class Initializer {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int resetSession();
    }

    public int run() throws IOException {
        return Lib.INSTANCE.resetSession();
    }
}

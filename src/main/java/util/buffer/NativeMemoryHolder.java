package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Sends a native request with the listener that takes its answer; {@link #commit()} makes the call.
 */
public class NativeMemoryHolder {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int sendRequest(Object listener);
    }

    private Object listener;

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public int commit() throws IOException {
        // The listener goes out exactly as set; with no setListener call, it is null.
        return Lib.INSTANCE.sendRequest(listener);
    }
}

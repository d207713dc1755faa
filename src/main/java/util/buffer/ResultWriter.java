package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Finishes a native request with the listener that takes its answer; {@link #flush()} makes the call.
 */
public class ResultWriter {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int finishRequest(Object listener);
    }

    private Object listener;

    public void write(Object listener) {
        this.listener = listener;
    }

    public int flush() throws IOException {
        // The listener goes out exactly as written; with no write call, it is null.
        return Lib.INSTANCE.finishRequest(listener);
    }
}

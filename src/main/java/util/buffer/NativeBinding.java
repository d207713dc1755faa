package util.buffer;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Registers the handler of the native library's events; {@link #readInt()} makes the call.
 */
public class NativeBinding {

    public static final class Events {

        private Events() {
        }

        /** Called by the native library with the event's data. */
        public interface Handler extends Callback {
            void callback(Pointer event);
        }
    }

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int registerHandler(Object handler);
    }

    /**
     * Held in a field because JNA callbacks must stay strongly reachable while native code may
     * still call them.
     */
    private Events.Handler handler;

    public void registerCallback(Events.Handler handler) {
        this.handler = handler;
    }

    public int readInt() throws IOException {
        // With no registerCallback call, null is passed as the handler.
        return Lib.INSTANCE.registerHandler(handler);
    }
}

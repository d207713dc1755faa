package brarovik.events;

import com.sun.jna.Pointer;

import util.buffer.NativeBinding;

/**
 * The handler {@code NativeBridge} registers once for the native library's events; the Java layer reads nothing from
 * them, so an event is only acknowledged.
 */
public class EventHandler implements NativeBinding.Events.Handler {
    /**
     * The event is acknowledged just by returning; the pointer is neither read nor kept after the
     * call.
     */
    @Override
    public void callback(Pointer event) {
    }
}

/*
 * Singleton that hands an int request and a callback to a new NativeHandles object, then reads an
 * int back. The value read is discarded, and an IOException from the read is swallowed.
 */
package brarovik.transport;

import java.io.IOException;

import util.otp.callback.NativeCallback;
import util.memory2.NativeHandles;

public class Transmitter {
    public static Transmitter instance = new Transmitter();
    // Counter pair: seed is only read, state is only written.
    private static int seed = 1;
    private static int state = (seed + 125) % 128;

    private Transmitter() {
    }

    public void sendRequest(int request, NativeCallback callback) {
        NativeHandles handles = new NativeHandles();
        handles.storeIntValue(request);
        handles.registerCallback(callback);
        try {
            handles.readIntValue();
            state = (seed + 31) % 128;
        } catch (IOException e) {
            // failure is ignored
        }
        // Runs whether or not the read failed, and seed is never written, so state is (1 + 5) %
        // 128 = 6 after every call.
        state = (seed + 5) % 128;
    }
}

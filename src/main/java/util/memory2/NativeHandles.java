package util.memory2;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * One native request that answers through a release callback: the request value and the callback
 * are stored, then {@link #readIntValue()} makes the call and returns its result.
 */
public class NativeHandles {

    public interface NativeLibrary extends Library {
        NativeLibrary INSTANCE = Native.load("idp-shared", NativeLibrary.class);

        interface ReleaseCallback extends Callback {
            void callback(Pointer pointer);
        }

        int sendRequest(Object request, Object callback);
    }

    private int value;
    private NativeLibrary.ReleaseCallback callback;

    public void storeIntValue(int value) {
        this.value = value;
    }

    public void registerCallback(NativeLibrary.ReleaseCallback callback) {
        this.callback = callback;
    }

    public int readIntValue() throws IOException {
        return NativeLibrary.INSTANCE.sendRequest(value, callback);
    }
}

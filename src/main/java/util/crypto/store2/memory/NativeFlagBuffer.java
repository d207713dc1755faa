package util.crypto.store2.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Asks the native library whether the object behind a pointer is ready.
 */
public class NativeFlagBuffer {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        boolean check(Object pointer);
    }

    private Pointer pointer;

    public void setPointer(Pointer pointer) {
        this.pointer = pointer;
    }

    public boolean readFlag() throws IOException {
        return Lib.INSTANCE.check(pointer);
    }
}

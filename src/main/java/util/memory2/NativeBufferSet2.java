package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * One native call over a session, its configuration and a key: the pointers are set, then
 * {@link #readValue()} makes the call and returns its result.
 */
public class NativeBufferSet2 {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int transmit(Object session, Object config, Object key);
    }

    private Pointer first;
    private Pointer second;
    private Pointer third;

    public void setFirstPointer(Pointer first) {
        this.first = first;
    }

    public void setSecondPointer(Pointer second) {
        this.second = second;
    }

    public void setThirdPointer(Pointer third) {
        this.third = third;
    }

    public int readValue() throws IOException {
        return Lib.INSTANCE.transmit(first, second, third);
    }
}

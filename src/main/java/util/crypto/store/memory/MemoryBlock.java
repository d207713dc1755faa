package util.crypto.store.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * One native cipher call over four pointers: they are set, then {@link #run()} makes the call.
 */
public class MemoryBlock {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int runCipher(Object first, Object second, Object third, Object fourth);
    }

    private Pointer first;
    private Pointer second;
    private Pointer third;
    private Pointer fourth;

    public void setFirst(Pointer first) {
        this.first = first;
    }

    public void setSecond(Pointer second) {
        this.second = second;
    }

    public void setThird(Pointer third) {
        this.third = third;
    }

    public void setFourth(Pointer fourth) {
        this.fourth = fourth;
    }

    public int run() throws IOException {
        return Lib.INSTANCE.runCipher(first, second, third, fourth);
    }
}

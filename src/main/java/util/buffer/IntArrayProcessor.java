package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Transforms an int array natively in place: {@link #process} gives the input, {@link #count()} makes
 * the call and returns its result code, {@link #result()} gives the transformed ints.
 */
public class IntArrayProcessor {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int processInts(Object data, Object length);
    }

    private int[] data = new int[0];

    public void process(int[] data) {
        // Copied, which keeps the caller's array untouched; the transformed ints come from
        // result().
        this.data = data.clone();
    }

    public int count() throws IOException {
        // JNA writes the int array back after the call, so result() returns what native code left
        // in it.
        return Lib.INSTANCE.processInts(data, data.length);
    }

    public int[] result() {
        return data;
    }
}

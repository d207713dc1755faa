package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Transforms an int array natively in place: {@link #decode} gives the input, {@link #size()} makes
 * the call and returns its result code, {@link #result()} gives the transformed ints.
 */
public class IntArrayDecoder {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int decodeInts(Object data, Object length);
    }

    private int[] data = new int[0];

    public void decode(int[] data) {
        // Copied so the caller's array is never changed; read the transformed ints from result()
        // instead.
        this.data = data.clone();
    }

    public int size() throws IOException {
        // JNA copies a primitive array back after the call, so result() sees the native changes.
        // With no decode, an empty array and length 0 are passed.
        return Lib.INSTANCE.decodeInts(data, data.length);
    }

    public int[] result() {
        return data;
    }
}

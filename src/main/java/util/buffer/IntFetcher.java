package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Reads ints from the native library: {@link #fetch} gives the buffer, {@link #count()} makes the
 * call and returns its result code, {@link #fetchAt} reads a value it filled.
 */
public class IntFetcher {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int fetchInts(Object out, Object length);
    }

    private int[] values = new int[0];

    public void fetch(int[] buffer) {
        // The buffer is copied, so native writes land in this copy, not in the caller's array.
        values = buffer.clone();
    }

    public int count() throws IOException {
        // JNA writes the array back after the call; call this before fetchAt reads values.
        return Lib.INSTANCE.fetchInts(values, values.length);
    }

    public int fetchAt(int index) {
        // Throws ArrayIndexOutOfBoundsException for an index outside the buffer given to fetch.
        return values[index];
    }
}

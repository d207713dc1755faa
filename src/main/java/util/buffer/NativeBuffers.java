package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Reads longs from the native library: {@link #writeLongs} gives the buffer, {@link #readInt()}
 * makes the call and returns its result code, {@link #readLong} reads a value it filled.
 */
public class NativeBuffers {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int fetchLongs(Object out, Object length);
    }

    private long[] values = new long[0];

    public void writeLongs(long[] buffer) {
        // Copied, so the caller's array is not changed by the native call.
        values = buffer.clone();
    }

    public int readInt() throws IOException {
        // JNA writes the long array back after the call, so readLong sees the filled values.
        return Lib.INSTANCE.fetchLongs(values, values.length);
    }

    public long readLong(int index) {
        // Throws ArrayIndexOutOfBoundsException for an index outside the buffer given.
        return values[index];
    }
}

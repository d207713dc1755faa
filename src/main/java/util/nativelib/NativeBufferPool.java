package util.nativelib;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * One native fetch: three output pointers, two byte inputs and an int array that the call fills;
 * {@link #readOffsetValue()} makes the call, {@link #readInts()} gives the filled ints.
 */
public class NativeBufferPool {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int fetch(Object input, Object data, Object table, Object index, Object indexLen, Object bytes,
                Object bytesLen, Object ints);
    }

    private Pointer input;
    private Pointer data;
    private Pointer table;
    private byte[] index;
    private byte[] bytes;
    private int[] ints;

    public void setInputPointer(Pointer input) {
        this.input = input;
    }

    public void setDataPointer(Pointer data) {
        this.data = data;
    }

    public void setTablePointer(Pointer table) {
        this.table = table;
    }

    public void writeIndexBytes(byte[] index) {
        this.index = index;
    }

    public void writeBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void writeInts(int[] ints) {
        this.ints = ints.clone();
    }

    public int readOffsetValue() throws IOException {
        return Lib.INSTANCE.fetch(input, data, table, index, index == null ? 0 : index.length, bytes,
                bytes == null ? 0 : bytes.length, ints);
    }

    public int[] readInts() {
        return ints;
    }
}

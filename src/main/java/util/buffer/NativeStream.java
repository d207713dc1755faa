package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Encodes a block natively: input and output buffers with their lengths are set, {@link #readInt()}
 * makes the call, {@link #read} and {@link #readChunk} copy the buffers back.
 */
public class NativeStream {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int encodeBlock(Object data, Object length, Object out, Object outLength);
    }

    private byte[] data;
    private int length;
    private byte[] out;
    private int outLength;

    public void writeWithHeader(byte[] data) {
        this.data = data.clone();
    }

    public void allocate(int length) {
        // The two lengths are set on their own, not taken from the arrays; set each alongside its
        // array before readInt.
        this.length = length;
    }

    public void write(byte[] out) {
        this.out = out.clone();
    }

    public void reserve(int outLength) {
        this.outLength = outLength;
    }

    public int readInt() throws IOException {
        // JNA copies both byte arrays back after the call, so read and readChunk see what native
        // code wrote.
        return Lib.INSTANCE.encodeBlock(data, length, out, outLength);
    }

    public void read(byte[] target) {
        // Copies the shorter of the two lengths. Example: 32 bytes held and a 16-byte target
        // copies 16.
        System.arraycopy(data, 0, target, 0, Math.min(data.length, target.length));
    }

    public void readChunk(byte[] target) {
        System.arraycopy(out, 0, target, 0, Math.min(out.length, target.length));
    }
}

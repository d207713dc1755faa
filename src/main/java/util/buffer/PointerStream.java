/*
 * Stages the arguments of encryptWithDeviceInfo in fields and passes them in one call. Each setter
 * clones its array, so the caller's array is not the one handed over. The read methods copy back
 * from those clones, which hold what the native side wrote, since JNA copies primitive arrays back
 * after the call.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Encrypts data with the device information natively: data, result and exclusion buffers with
 * their lengths are set, {@link #readInt()} makes the call, the read methods copy the buffers back.
 */
public class PointerStream {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int encryptWithDeviceInfo(Object data, Object length, Object result, Object resultLength, Object exclusions,
                Object exclusionsLength);
    }

    private byte[] data;
    /**
     * Lengths are set apart from the arrays and are passed as given, not checked against them.
     */
    private int length;
    private byte[] result;
    private int resultLength;
    private byte[] exclusions;
    private int exclusionsLength;

    public void writeHeader(byte[] data) {
        this.data = data.clone();
    }

    public void allocate(int length) {
        this.length = length;
    }

    public void writeBody(byte[] result) {
        this.result = result.clone();
    }

    public void initWithCount(int resultLength) {
        this.resultLength = resultLength;
    }

    public void writeBytes(byte[] exclusions) {
        this.exclusions = exclusions.clone();
    }

    public void initWithCapacity(int exclusionsLength) {
        this.exclusionsLength = exclusionsLength;
    }

    public int readInt() throws IOException {
        return Lib.INSTANCE.encryptWithDeviceInfo(data, length, result, resultLength, exclusions, exclusionsLength);
    }

    /**
     * Copies at most as many bytes as both arrays hold; a longer target keeps its tail.
     */
    public void readHeader(byte[] target) {
        System.arraycopy(data, 0, target, 0, Math.min(data.length, target.length));
    }

    public void readBytes(byte[] target) {
        System.arraycopy(result, 0, target, 0, Math.min(result.length, target.length));
    }

    public void readPrimary(byte[] target) {
        System.arraycopy(exclusions, 0, target, 0, Math.min(exclusions.length, target.length));
    }
}

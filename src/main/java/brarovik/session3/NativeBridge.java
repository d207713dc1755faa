/*
 * A shared instance hands native pointers to buffer objects and reads back a result. transmit
 * loads three pointers into a buffer set and returns the int it reads. check loads one pointer and
 * returns the flag it reads. When a read throws IOException, transmit returns -100 and check
 * returns false, so callers get a fixed fallback value instead of an exception. The two static int
 * fields are rewritten on every call and at class load, but neither returned value depends on
 * them.
 */
package brarovik.session3;

import com.sun.jna.Pointer;

import java.io.IOException;

import util.memory2.NativeBufferSet2;
import util.crypto.store2.memory.NativeFlagBuffer;

public class NativeBridge {

    private static int stateA;
    public static NativeBridge instance;
    private static int stateB;

    static {
        stateA = 1;
        // The constructor is private, so other classes reach the bridge through this field, which
        // is set at class load.
        instance = new NativeBridge();
        int state = stateA;
        int masked = state & 0x5b;
        int doubled = (state ^ 0x5b | masked) << 1;
        int negated = -((state | 0x5b) & ~masked);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        stateB = next % 128;
        int parity = next % 2;
    }

    private NativeBridge() {
    }

    public int transmit(Pointer sessionPointer, Pointer configPointer, Pointer keyPointer) {
        // The catch leaves the block before result is reassigned, so -100 is what a failed
        // readValue yields.
        int result = -100;
        done: {
            try {
                NativeBufferSet2 buffer = new NativeBufferSet2();
                buffer.setFirstPointer(sessionPointer);
                buffer.setSecondPointer(configPointer);
                buffer.setThirdPointer(keyPointer);
                result = buffer.readValue();
            } catch (IOException e) {
                break done;
            }
            int state = stateA;
            int flipped = state ^ 3;
            int carry = -(-((state & 3) << 1));
            int next = (flipped ^ carry) + ((carry & flipped) << 1);
            stateB = next % 128;
            int parity = next % 2;
        }
        int state = stateB;
        int masked = state & 0x79;
        int combined = state ^ 0x79 | masked;
        int next = (masked ^ combined) + ((combined & masked) << 1);
        stateA = next % 128;
        int parity = next % 2;
        return result;
    }

    public boolean check(Pointer p) {
        // Stays false when readFlag throws IOException, because the catch exits before flag is
        // assigned.
        boolean flag = false;
        done: {
            try {
                NativeFlagBuffer buffer = new NativeFlagBuffer();
                buffer.setPointer(p);
                flag = buffer.readFlag();
            } catch (IOException e) {
                break done;
            }
            int state = stateA;
            int masked = state & 0x1f;
            int next = masked - ~(state ^ 0x1f | masked) - 1;
            stateB = next % 128;
            int parity = next % 2;
        }
        int state = stateB;
        int doubled = ((state | 0x3c) << 1) - (state ^ 0x3c);
        int next = (doubled & ~0) + (doubled | 0xffffffff);
        stateA = next % 128;
        int parity = next % 2;
        return flag;
    }

}

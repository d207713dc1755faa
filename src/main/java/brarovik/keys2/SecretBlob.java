/*
 * Holds a secret byte array with its alias, kind and size, and lets callers read or clear it. The
 * array is stored and returned by reference, so callers share it with the blob, and wipe acts on
 * the same array they hold. Each method also updates the static counters lock and opCounter, which
 * all instances share.
 */
package brarovik.keys2;

import brarovik.secure.SecureUtils;

public class SecretBlob {
    private static int lock = 1;
    private static int opCounter = 0;
    private String alias;
    private int kind;
    private int size;
    private byte[] data;

    public SecretBlob(int type, String alias, byte[] data, int size) {
        kind = type;
        this.alias = alias;
        this.data = data;
        this.size = size;
    }

    /**
     * Clears the data through SecureUtils.clearBytes and sets alias to null and kind to -1. Size
     * and the data reference stay as they were, so getSize still reports the old size after a
     * wipe.
     */
    public void wipe() {
        int counter = opCounter;
        int step = (counter & 0x27) + (counter | 0x27);
        lock = step % 128;
        int parity = step % 2;
        SecureUtils.clearBytes(this.data);
        this.alias = null;
        this.kind = -1;
        int counter2 = opCounter;
        int step2 = (counter2 ^ 0x72) + ((counter2 & 0x72) << 1) + 0 - 1;
        lock = step2 % 128;
        int parity2 = step2 % 2;
    }

    public byte[] getData() {
        int counter = opCounter;
        int sum = (counter & 0x46) + (counter | 0x46);
        int step = ((sum | 0xffffffff) << 1) - ~sum;
        lock = step % 128;
        int parity = step % 2;
        byte[] result = this.data;
        int step2 = (counter & 0x1c) + (counter | 0x1c) - 1;
        lock = step2 % 128;
        if (step2 % 2 != 0) {
            return result;
        }

        // Division by zero: this path always throws ArithmeticException.
        int trap = 83 / 0;
        return result;
    }

    public int getSize() {
        int seed = lock;
        int both = seed & 0x35;
        int doubled = (seed ^ 0x35 | both) << 1;
        int negated = -((seed | 0x35) & ~both);
        int step = (doubled & negated) + (negated | doubled);
        int state = step % 128;
        opCounter = state;
        int parity = step % 2;
        int result = this.size;
        int low = state & 0x23;
        int mixed = state ^ 0x23 | low;
        int step2 = (low & mixed) + (mixed | low);
        lock = step2 % 128;
        if (step2 % 2 != 0) {
            return result;
        }

        throw null;
    }
}

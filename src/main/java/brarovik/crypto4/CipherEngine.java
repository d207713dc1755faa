package brarovik.crypto4;

import com.sun.jna.Pointer;
import util.crypto.store.memory.MemoryBlock;

import java.io.IOException;

/**
 * Singleton that hands four native pointers to a {@link MemoryBlock} and returns the result of its run.
 */
public class CipherEngine {
    // Counters that every call advances; class loading fails when they come out odd.
    private static int phase=1;
    public static CipherEngine instance = new CipherEngine();
    private static int state;

    static {
        int current = phase;
        int sum = ((current | 0x1f) << 1) - (current ^ 0x1f);
        state = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
    }

    private CipherEngine() {
    }

    public int runCipher(Pointer first, Pointer second, Pointer third, Pointer fourth) {
        int result = -100;

        try {
            MemoryBlock block = new MemoryBlock();
            block.setFirst(first);
            block.setSecond(second);
            block.setThird(third);
            block.setFourth(fourth);
            result = block.run();
            int current = state;
            int sum = (current & ~0x4f | ~current & 0x4f) + ((current & 0x4f) << 1);
            phase = sum % 128;
        } catch (IOException e) {
            // the default result of -100 is returned
        }

        int current = state;
        int sum = (current & ~0x21 | ~current & 0x21) - ~((current & 0x21) << 1) - 1;
        phase = sum % 128;
        return result;
    }
}

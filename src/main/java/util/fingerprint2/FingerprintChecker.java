/*
 * Answers two fingerprint queries for the BiometricCheck contract: whether fingerprint hardware is
 * present and whether any fingerprints are enrolled. Each query takes the shared Context from
 * NativeBridge and a name from decodeString. It passes that name to a method invoked reflectively,
 * whose class and method names come from decodeLookupName, and casts the result to
 * FingerprintManager. A null manager yields false; otherwise the manager's own answer is returned.
 * The static branchState and branchSeed are rewritten from each other on every call, sum parities
 * pick branches, and any Throwable leaves unchecked through sneakyThrow.
 */
package util.fingerprint2;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import brarovik.biometric.BiometricCheck;
import brarovik.cipher2.Blowfish;
import brarovik.runtime.NativeBridge;

public class FingerprintChecker extends BiometricCheck {
    /**
     * Byte source for decodeLookupName; callers also read entries 15 and 41 directly to build its
     * arguments, so it must be filled by initLookupTable before either query runs.
     */
    private static byte[] lookupTable = null;
    private static int lookupSeed;
    /**
     * branchState and branchSeed are each derived from the other modulo 128, so non-negative sums
     * keep both in 0..127.
     */
    private static int branchState;
    private static int branchSeed;
    /**
     * Block key for decodeString; each call decrypts with its own clone, not this shared array.
     */
    private static int[] cipherKey;

    static {
        initLookupTable();
        branchState = 0;
        branchSeed = 1;
        cipherKey = new int[]{};
    }

    // Decodes packed character blocks with the cipher key and returns the first "length" chars.
    private static String decodeString(int[] data, int length) {
        // The parity of branchSeed + 81 sets the start index and buffer size: with the initial
        // seed of 1 the sum is 82, which is even, so index starts at 0 and the output holds twice
        // data.length chars.
        int seedSum = branchSeed + 81;
        branchState = seedSum % 128;
        char[] block;
        char[] output;
        int[] key;
        int index;
        if ((seedSum % 2 != 0 ? 0 : 1) != 1) {
            block = new char[4];
            output = new char[data.length / 1];
            key = (int[]) cipherKey.clone();
            index = 1;
        } else {
            block = new char[4];
            output = new char[data.length << 1];
            key = (int[]) cipherKey.clone();
            index = 0;
        }
        // Each pair of ints yields four 16-bit chars, high half then low half, so data must have
        // an even count of ints from the start index; e.g. 0x00410042 gives block[0] = 0x0041 and
        // block[1] = 0x0042.
        while ((index < data.length ? 0 : 1) != 1) {
            block[0] = (char) (data[index] >> 16);
            block[1] = (char) data[index];
            int nextIndex = index + 1;
            block[2] = (char) (data[nextIndex] >> 16);
            block[3] = (char) data[nextIndex];
            Blowfish.decryptBlock(block, key, false);
            // The pair at index i fills output slots 2i to 2i+3, so index 0 writes 0..3 and index
            // 2 writes 4..7.
            int outIndex = index << 1;
            output[outIndex] = block[0];
            output[outIndex + 1] = block[1];
            output[outIndex + 2] = block[2];
            output[outIndex + 3] = block[3];
            index += 2;
            int stateSum = branchState + 115;
            branchSeed = stateSum % 128;
            int stateParity = stateSum % 2;
        }
        // Only the first length chars are kept, so length must not exceed the output buffer size.
        return new String(output, 0, length);
    }

    @Override
    public boolean isHardwareAvailable() {
        try {
            // Control-flow state update
            int seed = FingerprintChecker.branchSeed;
            int mixed = seed & ~0x35 | ~seed & 0x35;
            int carry = (seed & 0x35) << 1;
            // The XOR, carry and sum steps add up to seed + 53; the initial seed of 1 gives 54.
            int sum = (mixed ^ carry) + ((carry & mixed) << 1);
            FingerprintChecker.branchState = sum % 128;
            int sumParity = sum % 2;
            Context context = NativeBridge.getContext();
            // An 11-char name is decoded and interned before being passed as the single String
            // argument.
            String serviceName = decodeString(new int[]{}, 11).intern();
            int fallback;
            byte[] table;
            Object service;
            try {
                Object[] args = new Object[1];
                fallback = 0;
                args[0] = serviceName;
                table = FingerprintChecker.lookupTable;
                // The class and method names are both built by decodeLookupName; the method takes
                // one String and is invoked on the context.
                service = Class.forName(decodeLookupName((byte) 37, (byte) (table[41] + 1), (byte) table[15]))
                        .getMethod(decodeLookupName((byte) 15, (byte) table[15], (byte) -table[41]), String.class).invoke(context, args);
            } catch (Throwable thrown) {
                // Reflection wraps errors thrown by the target, so the cause is rethrown when
                // present and the caller sees the original error.
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            FingerprintManager manager = (FingerprintManager) service;
            if ((manager != null ? 0 : 1) != 1) {
                int state = FingerprintChecker.branchState;
                int ored = state | 3;
                // The or/not/subtract expression equals state + 3; with state 54 it gives 57,
                // which is odd, so invokeTrap stays 0.
                int stateSum = (ored << 1) - (~(state & 3) & ored);
                FingerprintChecker.branchSeed = stateSum % 128;
                int invokeTrap = stateSum % 2 == 0 ? 1 : fallback;
                // The hardware answer is read before the optional reflective call, which cannot
                // change the returned value; it can only throw.
                boolean hardwareDetected = manager.isHardwareDetected();
                if (invokeTrap != 0) {
                    try {
                        Class<Object> objectClass = Object.class;
                        byte offset = (byte) (table[41] + 1);
                        ((Integer) objectClass.getMethod(decodeLookupName(offset, (byte) (offset | 0xf), (byte) (table[41] + 1)), null).invoke(null, null))
                                .intValue();
                    } catch (Throwable thrown) {
                        try {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        } catch (Throwable rethrown) {
                            throw rethrown;
                        }
                    }
                }
                return hardwareDetected;
            }
            int state = FingerprintChecker.branchState;
            // (state & 0x31) + (state | 0x31) equals state + 49; from 54 this is 103, which is
            // odd, so the reflective call is skipped and false is returned.
            int stateSum = (state & 0x31) + (state | 0x31);
            FingerprintChecker.branchSeed = stateSum % 128;
            if ((stateSum % 2 == 0 ? 0 : 1) != 1) {
                try {
                    Class<Object> objectClass = Object.class;
                    byte offset = (byte) (table[41] + 1);
                    ((Integer) objectClass.getMethod(decodeLookupName(offset, (byte) (offset | 0xf), (byte) (table[41] + 1)), null).invoke(null, null))
                            .intValue();
                    return false;
                } catch (Throwable thrown) {
                    try {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
            return false;
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves through sneakyThrow so the overridden method
            // needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isEnrolled() {
        try {
            // branchSeed + 71 picks the branch: with seed 1 the sum is 72, which is even, so the
            // first branch decodes 11 chars; an odd sum decodes 79.
            int seedSum = FingerprintChecker.branchSeed + 72 - 0 - 1;
            FingerprintChecker.branchState = seedSum % 128;
            FingerprintManager manager;
            int stateSum;
            if ((seedSum % 2 != 0 ? 39 : 91) != 39) {
                Context context = NativeBridge.getContext();
                String serviceName = decodeString(new int[]{}, 11)
                        .intern();
                Object service;
                try {
                    Object[] args = {serviceName};
                    byte[] table = FingerprintChecker.lookupTable;
                    service = Class.forName(decodeLookupName((byte) 37, (byte) (table[41] + 1), (byte) table[15]))
                            .getMethod(decodeLookupName((byte) 15, (byte) table[15], (byte) -table[41]), String.class).invoke(context, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                manager = (FingerprintManager) service;
                if ((manager != null ? 69 : 90) == 90) {
                    // A null manager adds 11 to branchState for the seed and returns false without
                    // querying enrollment.
                    stateSum = FingerprintChecker.branchState + 13 - 1 - 1;
                    FingerprintChecker.branchSeed = stateSum % 128;
                    int stateParity = stateSum % 2;
                    return false;
                }
            } else {
                Context context = NativeBridge.getContext();
                String serviceName = decodeString(new int[]{}, 79)
                        .intern();
                Object service;
                try {
                    Object[] args = {serviceName};
                    byte[] table = FingerprintChecker.lookupTable;
                    service = Class.forName(decodeLookupName((byte) 37, (byte) (table[41] + 1), (byte) table[15]))
                            .getMethod(decodeLookupName((byte) 15, (byte) table[15], (byte) -table[41]), String.class).invoke(context, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                manager = (FingerprintManager) service;
                if ((manager != null ? 0 : 97) == 97) {
                    stateSum = FingerprintChecker.branchState + 13 - 1 - 1;
                    FingerprintChecker.branchSeed = stateSum % 128;
                    int stateParity = stateSum % 2;
                    return false;
                }
            }
            // Control-flow state update
            int state = FingerprintChecker.branchState;
            int masked = state & 0x1b;
            int shifted = (state ^ 0x1b | masked) << 1;
            int negated = -((state | 0x1b) & ~masked);
            // These steps reduce to state + 27: the shifted term is twice (state | 27) and the
            // negated term is minus (state ^ 27), e.g. 72 becomes 99.
            int mixedSum = (shifted ^ negated) + ((negated & shifted) << 1);
            FingerprintChecker.branchSeed = mixedSum % 128;
            int mixedParity = mixedSum % 2;
            // The enrollment answer is returned unchanged; the surrounding updates only touch
            // branchSeed.
            boolean hasEnrolledFingerprints = manager.hasEnrolledFingerprints();
            int nextState = FingerprintChecker.branchState;
            int flipped = nextState & ~7 | ~nextState & 7;
            int carry = (nextState & 7) << 1;
            // flipped + carry equals nextState + 7.
            int finalSum = (flipped & carry) + (carry | flipped);
            FingerprintChecker.branchSeed = finalSum % 128;
            int finalParity = finalSum % 2;
            return hasEnrolledFingerprints;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a reflection lookup name from the lookup table.
    private static String decodeLookupName(byte indexBase, int lengthBase, int valueBase) {
        // Length, the first byte value and the start index are offsets from constants, e.g.
        // indexBase 37 starts tableIndex at 3, so the first table entry read is index 4.
        int length = 23 - lengthBase;
        byte[] table = FingerprintChecker.lookupTable;
        int value = 104 - valueBase;
        int tableIndex = 40 - indexBase;
        byte[] bytes = new byte[length];
        int position;
        // With no table, the first value becomes length - value - 8 instead of 104 - valueBase.
        if (table == null) {
            value = length + -value - 8;
            position = 0;
        } else {
            position = 0;
        }
        // The first byte is written before the end check, so length must be at least one; each
        // later byte is the previous value minus the next table entry minus 8.
        while (true) {
            int nextPosition = position + 1;
            tableIndex++;
            bytes[position] = (byte) value;
            if (nextPosition == length) {
                // The hibyte argument 0 maps each byte to a char in 0..255.
                return new String(bytes, 0);
            }
            value = value + -table[tableIndex] - 8;
            position = nextPosition;
        }
    }

    private static void initLookupTable() {
        // Runs from the static block before either query, so lookupTable is set before
        // decodeLookupName reads it.
        lookupTable = new byte[]{};
        lookupSeed = 186;
    }

    /**
     * T is inferred as RuntimeException at each call site, so the unchecked cast lets a checked
     * Throwable pass; no value is ever returned, and the return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

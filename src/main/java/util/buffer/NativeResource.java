/*
 * Owns three JNA native memory blocks that reloadInt chains together for one native call, then
 * reads an int back. reloadInt disposes any earlier blocks and sizes memoryA as the native int
 * size plus ___checksumA. It stores in memoryB a pointer ___checksumB bytes into memoryA, and
 * fills memoryC with memoryB's address, its bytes mixed by allocateLongMemory. It passes memoryC
 * to IdpSharedLib and returns the int at that offset in memoryA. releaseResources, close and
 * finalize dispose the blocks. Most methods here rewrite the static counters ___mask and
 * ___patternDirection and branch on their parity, so call order changes what those steps do.
 */
package util.buffer;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.io.IOException;

public class NativeResource {
    static {
        ___patternDirection = 1;
        initConstants();
        // decodedName is built once at class load, and initConstants has to run first because
        // decryptString reads the table, ___xorKey, ___shiftValue and ___offset that it sets.
        decodedName = new String(decryptString((byte) 0, -70, (short) -3, 933605205, -1916238771).intern());
        ___checksumA = 123;
        ___checksumB = 102;
        int a = NativeResource.___mask;
        // ___patternDirection ends as (___mask + 123) % 128, replacing whatever value
        // decryptString left there.
        int b = ((a + 124) - 1);
        ___patternDirection = b % 128;
        int tick = b % 2;
    }

    public NativeResource() {
    }

    /**
     * A Memory whose dispose frees the native block through super.dispose and also steps tmp and
     * tmpNext, static counters shared by every TrackedMemory.
     */
    public class TrackedMemory extends Memory {
        private static int tmpNext;
        private static int tmp = 1;

        public TrackedMemory(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int a = (tmp & 99);
            // a + ((tmp ^ 99) | a) equals tmp + 99, since (tmp ^ 99) | (tmp & 99) is tmp | 99 and
            // (tmp & 99) + (tmp | 99) is tmp + 99.
            int sum = a + ((tmp ^ 99) | a);
            tmpNext = sum % 128;
            int parity = sum % 2;
            super.dispose();
            int c = tmpNext + 81;
            tmp = c % 128;
            int d = c % 2;
        }
    }

    /**
     * memoryA holds the int that reloadInt returns, memoryB holds a pointer into memoryA, and
     * memoryC holds memoryB's mixed address; all three stay null until reloadInt runs.
     */
    private TrackedMemory memoryA = null;
    private TrackedMemory memoryB = null;
    private TrackedMemory memoryC = null;
    /**
     * The static block sets this to 123, which reloadInt adds to the native int size to size
     * memoryA; ___checksumB, set to 102, is the byte offset into memoryA that memoryB points at
     * and reloadInt reads.
     */
    private static int ___checksumA;
    public static String decodedName;
    private static int ___checksumB;
    private static int ___patternDirection;
    private static int ___mask;
    /**
     * initConstants fills only ___dataA, so decryptString reads from ___dataB only while ___dataA
     * is null.
     */
    private static byte[] ___dataA;
    private static short[] ___dataB;
    private static int ___xorKey;
    private static int ___shiftValue;
    private static int ___offset;

    // Decodes one entry of the static string table.
    private static String decryptString(byte xorByte, int length, short shift, int index, int firstChar) {
        StringBuilder sb = new StringBuilder();
        int letter = ___shiftValue;
        // A length argument whose sum with ___shiftValue is -1 selects the length stored in the
        // table below; any other sum is used directly as the length.
        int decrypted = length + letter;

        boolean isNegativeOne = false;
        if (decrypted == -1) {
            isNegativeOne = true;
        }

        // A length of -1 means the real length is stored in the table itself
        if (isNegativeOne) {
            byte[] data = ___dataA;
            if (data != null) {
                int i = ___mask;
                int j = i + 123;
                ___patternDirection = j % 128;
                int k = j % 2;
                // The stored length is the table entry at ___offset + index plus ___shiftValue,
                // narrowed to a byte.
                byte temp = (byte) (data[___offset + index] + letter);
                decrypted = temp;
            } else {
                short temp = (short) (___dataB[___offset + index] + letter);
                decrypted = temp;
            }
        }

        // A length of zero or less leaves the builder empty.
        if (decrypted > 0) {
            int limit = decrypted;
            // Characters are read backward from the end of the entry: startIdx marks its last
            // byte, and in the stored-length case idx moves one further because the length byte
            // sits in front of the characters.
            int startIdx = index + limit - 2 + ___offset;

            int offset = 0;
            if (isNegativeOne) {
                offset = 1;
            } else {
                int m = ___patternDirection;
                int n = m + 53;
                ___mask = n % 128;
                int o = n % 2;
            }

            int idx = startIdx + offset;
            // The first character comes from firstChar plus ___xorKey alone, wrapped to 16 bits by
            // the char cast; each later character adds (entry + shift) ^ xorByte to the one before
            // it, so the values build on each other.
            char ch = (char) (firstChar + ___xorKey);
            sb.append(ch);

            // The loop appends limit - 1 more characters, so a completed result has exactly limit
            // characters.
            for (int i = 1; i < limit; i++) {
                int p = ___patternDirection + 7;
                int q = p % 128;
                ___mask = q;

                if (p % 2 != 0) {
                    try {
                        throw null;
                    } catch (Throwable t) {
                        throw t;
                    }
                }

                byte[] data = ___dataA;
                if (data != null) {
                    ch += (byte) (data[idx] + shift) ^ xorByte;
                    idx--;
                } else {
                    ch += (short) (___dataB[idx] + shift) ^ xorByte;
                    q += 23;
                    ___patternDirection = q % 128;
                    int mod = q % 2;
                    idx--;
                }
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    // Stores the value in a new native long, each byte mixed with a rolling key.
    private TrackedMemory allocateLongMemory(long val) {
        try {
            // The block is one native long wide, and buf has one slot per byte of it, which is
            // eight slots where a native long is 8 bytes.
            TrackedMemory mem = new TrackedMemory(Native.getNativeSize(Long.TYPE) * 1);
            byte[] buf = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
            int idx = 509409811;
            int start = ___mask;
            // Forms such as ((a ^ b | a & b) << 1) - (~a & b | a & ~b), (a ^ b) + ((a & b) << 1)
            // and ((a | b) << 1) - (a ^ b) all equal a + b, so each counter update is an addition
            // taken modulo 128.
            int startMix = ((start ^ 0x73 | start & 0x73) << 1) - (~start & 0x73 | start & ~0x73);
            ___patternDirection = startMix % 128;
            int startParity = startMix % 2;

            // split the value into little-endian bytes
            int val0 = 0;
            while (val0 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)) {
                int state = ___mask;
                int i0 = (state ^ 0x1e) + ((state & 0x1e) << 1);
                int j0 = ((i0 | 0xffffffff) << 1) - ~i0;
                ___patternDirection = j0 % 128;
                int k0 = j0 % 2;
                int shiftBits = val0 * 8;
                // Byte val0 of val is isolated by a 255 mask shifted left by val0 * 8; for val0 =
                // 1 that covers bits 8 to 15.
                buf[val0] = (byte) (int) ((255L << shiftBits & val) >> shiftBits);
                int low = val0 & ~0x13;
                int mid = low + (val0 ^ 0xffffffec | low);
                int high = mid & 0x15;
                // This steps val0 to the next index: from 0 the terms give low = 0, mid = -20 and
                // high = 4, so val0 becomes 4 - 2 - 1 = 1.
                val0 = high - ~(mid ^ 0x15 | high) - 1;
                int step = ((state | 0x51) << 1) - (state ^ 0x51);
                ___patternDirection = step % 128;
                int stepFin = step % 2;
            }

            int before = ___patternDirection;
            int beforeMix = (before ^ 0x79) + ((before & 0x79) << 1);
            ___mask = beforeMix % 128;
            int beforeParity = beforeMix % 2;

            // mix every byte with the rolling key
            int i = 0;
            while (i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)) {
                int state = ___patternDirection;
                int mix = (state ^ 0x3f) + ((state & 0x3f) << 1);
                ___mask = mix % 128;
                int mixParity = mix % 2;
                // b keeps the byte's unsigned value from before the XOR, because the next key is
                // derived from it.
                int b = buf[i] & 255;
                int bKeep = b & ~0;
                // Each byte is XORed with the low 8 bits of the rolling key idx, which starts at
                // 509409811 for byte 0.
                buf[i] ^= (byte) (idx & 255);
                int shiftA = idx << i % (Native.getNativeSize(Integer.TYPE) * 8);
                int intBits = Native.getNativeSize(Integer.TYPE) * 8;
                int bitsLess = ~intBits + ((intBits & ~0) << 1);
                int negShift = -(i % (Native.getNativeSize(Integer.TYPE) * 8));
                int shiftAnd = bitsLess & negShift;
                int shiftOr = -(-(negShift ^ bitsLess | shiftAnd));
                // Where a native int is 4 bytes, bitsLess is 31 and the shift expression reduces
                // to shiftAnd + shiftOr, which is 31 - i % 32.
                int shiftB = idx >>> ((shiftAnd | shiftOr) << 1) - (shiftOr ^ shiftAnd);
                int rotXor = ~shiftB & shiftA | ~shiftA & shiftB;
                int rotAnd = shiftB & shiftA;
                // rotAnd & rotXor is 0, so the first factor is shiftA | shiftB, and ((~b | bKeep)
                // & ~bKeep) is ~b; the next key is therefore ((idx << i) | (idx >>> (31 - i))) *
                // ~b, wrapping in int.
                idx = (rotAnd & rotXor | rotXor ^ rotAnd) * ((~b | bKeep) & ~bKeep);
                int lowBit = i & 1;
                int rest = -(-(i ^ 1 | lowBit));
                // lowBit + rest equals (i & 1) + (i | 1), which is i + 1.
                i = ((lowBit | rest) << 1) - (rest ^ lowBit);
                int after = ___mask;
                int cmp = after ^ 0x79;
                int mixIdx = (after & 0x79 | cmp) << 1;
                int negCmp = -cmp;
                int next = (mixIdx ^ negCmp) + ((mixIdx & negCmp) << 1);
                ___patternDirection = next % 128;
                int finalCond = next % 2;
            }

            int last = ___mask;
            int lastMix = (last ^ 0x43) - ~((last & 0x43) << 1) - 1;
            ___patternDirection = lastMix % 128;
            int lastParity = lastMix % 2;

            // join the bytes back into a long
            long sum = 0L;
            int j = 0;
            while (j < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)) {
                int state = ___patternDirection;
                int tempOp = (state ^ 0x11) + ((state & 0x11) << 1);
                int tempOp2 = tempOp % 128;
                ___mask = tempOp2;
                int tempParity = tempOp % 2;
                // Bytes are joined back in little-endian order, so the stored long is val with
                // each byte XORed by its own key byte.
                sum |= (long) (buf[j] & 255) << j * 8;
                // (j | 1) + (j & 1) equals j + 1.
                j = (j | 1) + (j & 1);
                int stepMix = ((tempOp2 ^ 0x71 | tempOp2 & 0x71) << 1) - ~-(~tempOp2 & 0x71 | tempOp2 & ~0x71) - 1;
                ___patternDirection = stepMix % 128;
                int stepParity = stepMix % 2;
            }
            try {
                // setLong is called reflectively at offset 0, so a failure arrives as an
                // InvocationTargetException, and its cause is rethrown so that callers see the
                // original error.
                mem.getClass().getMethod("setLong", Long.TYPE, Long.TYPE).invoke(mem, 0L, Long.valueOf(sum));
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            int gPatternDir = ___patternDirection + 45 - 1 - 1;
            ___mask = gPatternDir % 128;
            int gPatternDir2 = gPatternDir % 2;
            return mem;
        } catch (Throwable t) {
            // Checked exceptions from the reflective calls leave through sneakyThrow without being
            // declared.
            throw sneakyThrow(t);
        }
    }

    public void close() {
        int mask = ___mask;
        int x = (mask ^ 43);
        int y = -(-((mask & 43) << 1));
        // sum is mask + 43, so after releaseResources, close returns normally only when that sum
        // is odd.
        int sum = (x ^ y) + ((y & x) << 1);
        ___patternDirection = sum % 128;
        boolean cond = (sum % 2) != 0;

        // releaseResources runs before the parity check, so the blocks are freed on either
        // outcome.
        releaseResources();

        if (cond) return;
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public int reloadInt() throws IOException {
        try {
            int state = ___mask;
            // x is ___mask + 5, and its parity chooses which of the two checks on memoryA runs.
            int x = (state ^ 6) + ((state & 6) << 1) - 1;
            int xMod = x % 128;
            ___patternDirection = xMod;

            boolean present;
            if (x % 2 != 0) {
                present = memoryA != null;
            } else {
                TrackedMemory current = memoryA;
                try {
                    int unused = 76 / 0;
                    present = current != null;
                } catch (Throwable t) {
                    throw t;
                }
            }

            if (present) {
                int and = xMod & 0x61;
                int y = ((xMod ^ 0x61 | and) << 1) - ((xMod | 0x61) & ~and);
                ___mask = y % 128;
                int yParity = y % 2;
                try {
                    // The finally clears the field even if dispose throws, so a freed block does
                    // not stay referenced.
                    memoryA.dispose();
                } finally {
                    memoryA = null;
                }
                int state1 = ___mask;
                int z = ((state1 | 0x4c) << 1) - (state1 ^ 0x4c);
                int z1 = (z & ~0) + (z | 0xffffffff);
                ___patternDirection = z1 % 128;
                int zParity = z1 % 2;
            }

            int intSize = Native.getNativeSize(Integer.TYPE) * 1;
            int both = intSize & ___checksumA;
            int either = intSize ^ ___checksumA | both;
            // The size reduces to intSize + ___checksumA: for a 4-byte int, 4 & 123 is 0 and 4 |
            // 123 is 127, giving 127 bytes, which covers the int read at offset 102.
            memoryA = new TrackedMemory((both & either) + (either | both));

            // Each old block is disposed and cleared before its replacement is allocated, so
            // repeated calls do not keep earlier native memory.
            TrackedMemory oldB = memoryB;
            if (oldB != null) {
                int s = ___mask;
                int s1 = (s & 0x3a) + (s | 0x3a);
                int s2 = (s1 & ~0) + (s1 | 0xffffffff);
                ___patternDirection = s2 % 128;
                boolean even = s2 % 2 == 0;
                try {
                    oldB.dispose();
                } finally {
                    memoryB = null;
                }
                if (even) {
                    try {
                        throw null;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                int state2 = ___mask;
                int sFlag = state2 & 25;
                int c = ((state2 ^ 25 | sFlag) << 1) - ~-((state2 | 25) & ~sFlag) - 1;
                ___patternDirection = c % 128;
                int d = c % 2;
            }

            memoryB = new TrackedMemory(Native.getNativeSize(Long.TYPE) * 1);
            long ptr;
            try {
                // Pointer.nativeValue, called reflectively, gives memoryA's raw address, and
                // adding ___checksumB then moves it 102 bytes into the block.
                ptr = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer"))
                        .invoke(null, memoryA);
            } catch (Throwable z) {
                Throwable cause = z.getCause();
                if (cause != null) throw cause;
                throw z;
            }

            ptr += ___checksumB;

            Object p;
            try {
                p = Class.forName("com.sun.jna.Pointer")
                        .getDeclaredConstructor(Long.TYPE)
                        .newInstance(ptr);
            } catch (Throwable z) {
                Throwable cause = z.getCause();
                if (cause != null) throw cause;
                throw z;
            }

            try {
                // memoryB now holds, at offset 0, the address of byte ___checksumB of memoryA.
                memoryB.getClass().getMethod("setPointer", Long.TYPE, Class.forName("com.sun.jna.Pointer"))
                        .invoke(memoryB, 0L, p);
            } catch (Throwable z) {
                Throwable cause = z.getCause();
                if (cause != null) throw cause;
                throw z;
            }

            TrackedMemory oldC = memoryC;
            if (oldC != null) {
                int bs = ___patternDirection;
                int branch = ((bs | 23) << 1) - (bs ^ 23);
                ___mask = branch % 128;
                int branchParity = branch % 2;
                try {
                    oldC.dispose();
                } finally {
                    memoryC = null;
                }

                int fs = ___patternDirection;
                int fx = (fs & 55);
                int fy = (fs ^ 55 | fx);
                fy = fy << 1;
                int fz = -((fs | 55) & ~fx);
                int fw = ((fy | fz) << 1) - (fz ^ fy);
                ___mask = fw % 128;
                int fv = fw % 2;
            }

            long sz;
            try {
                sz = (Long) Class.forName("com.sun.jna.Pointer")
                        .getMethod("nativeValue", Class.forName("com.sun.jna.Pointer"))
                        .invoke(null, memoryB);
            } catch (Throwable z) {
                Throwable cause = z.getCause();
                if (cause != null) throw cause;
                throw z;
            }
            // memoryC receives memoryB's address with each byte XORed by allocateLongMemory's
            // rolling key, so the stored value differs from the plain address.
            memoryC = allocateLongMemory(sz);

            // memoryC has to be filled before this native call, because it is the only argument
            // passed.
            IdpSharedLib.INSTANCE._CQNSdKsFgiQ(memoryC);

            int res;
            try {
                // The result is read after the native call returns, from the same address that
                // memoryB points to.
                res = (Integer) memoryA.getClass()
                        .getMethod("getInt", Long.TYPE)
                        .invoke(memoryA, (long) ___checksumB);
            } catch (Throwable z) {
                Throwable cause = z.getCause();
                if (cause != null) throw cause;
                throw z;
            }

            int stateZ = ___patternDirection;
            int val = stateZ ^ 116;
            int masked = stateZ & 116;
            int doubled = masked << 1;
            int sum = val + doubled;
            // fixed is stateZ + 115, and res is returned only when that value is even.
            int fixed = (sum & ~0) + (sum | -1);
            ___mask = fixed % 128;

            if ((fixed % 2) == 0) {
                return res;
            } else {
                try {
                    throw null;
                } catch (Throwable ex) {
                    throw ex;
                }
            }
        } catch (Throwable t) {
            // Any failure, including checked ones from reflection, leaves through sneakyThrow even
            // though only IOException is declared.
            throw sneakyThrow(t);
        }
    }

    public void releaseResources() {
        int state = ___patternDirection;
        int junk = (state & 107);
        int wide = -(-(state | 107));
        // a is state + 107, by the same addition identity used throughout.
        int a = (junk ^ wide) + ((wide & junk) << 1);
        ___mask = a % 128;
        boolean skip = (a % 2) != 0;

        try {
            // memoryA, memoryB and memoryC are disposed without null checks, so this expects all
            // three blocks to exist, as they do after a completed reloadInt; a null field makes
            // its dispose call throw NullPointerException.
            memoryA.dispose();
        } finally {
            memoryA = null;
        }
        if (skip) {
            try {
                int unused = 46 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }

        int state2 = ___patternDirection;
        int junk2 = (state2 & 25);
        int b = (state2 ^ 25 | junk2) << 1;
        int c = -((state2 | 25) & ~junk2);
        int d = (b ^ c) + ((c & b) << 1);
        ___mask = d % 128;
        int adjust = d % 2;

        try {
            memoryB.dispose();
        } finally {
            memoryB = null;
        }
        if ((adjust) != 0) {
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        int state3 = ___mask;
        int e = (state3 & 0x35) + (state3 | 0x35);
        ___patternDirection = e % 128;
        int f = e % 2;

        try {
            memoryC.dispose();
        } finally {
            memoryC = null;
        }

        int state4 = ___mask;
        int g = state4 + 64 - 1;
        ___patternDirection = g % 128;
        int h = g % 2;
        int x1 = (state4 & 41);
        int x2 = (state4 ^ 41 | x1);
        x2 = x2 << 1;
        int x3 = -((state4 | 41) & ~x1);
        int result = ((x2 | x3) << 1) - (x3 ^ x2);
        ___patternDirection = result % 128;
        int final_ = result % 2;
    }

    @Override
    public void finalize() {
        int fact = ___patternDirection;
        int base = fact ^ 61;
        int extra = fact & 61;
        base = base + (extra << 1);
        ___mask = base % 128;
        boolean even = (base % 2) == 0;

        // finalize calls close, so a NativeResource collected while it holds blocks has them
        // disposed, with the same expectation of non-null fields as releaseResources.
        close();

        if (even) {
            return;
        }

        try {
            throw null;
        } catch (Throwable e) {
           throw e;
        }
    }

    public static void initConstants() {
        int length = 12;
        // Only the table, ___xorKey, ___shiftValue and ___offset are set here, and ___dataB is
        // left unset.
        ___dataA = new byte[length];
        ___dataA[0] = -57;
        ___dataA[1] = -21;
        ___dataA[2] = 5;
        ___dataA[3] = 36;
        ___dataA[4] = -42;
        ___dataA[5] = 43;
        ___dataA[6] = -22;
        ___dataA[7] = 20;
        ___dataA[8] = 8;
        ___dataA[9] = 0;
        ___dataA[10] = 17;
        ___dataA[11] = -25;

        ___xorKey = 1916238866;
        ___shiftValue = 69;
        ___offset = -933605205;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred T lets any Throwable escape a method that declares
        // none; since the method never returns, callers write throw sneakyThrow(t) to satisfy the
        // compiler.
        throw (T) thrown;
    }
}

/*
 * Manages three groups of JNA native buffers, each tied to a pointer chain and to a scrambled copy
 * of the chain's start address for native code. allocateBuffer builds byteBuffer, then longBuffer
 * holding an address inside it, then addressHolder holding longBuffer's address byte-scrambled by
 * allocLong. setCapacity and writeInts build intBuffer, pointerSlot and longSlot the same way,
 * with XOR scrambling. prepareSlots needs both groups to exist first, builds a third group, passes
 * the scrambled addresses to the native binding and reads back an int. The dispose methods free
 * each group and null its fields.
 */
package util.memory2;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import brarovik.cipher2.Blowfish;

/**
 * Keeps native buffers together with scrambled pointers to them, which are
 * handed to native code.
 */
public class NativeBuffers {
    /**
     * Set by initKeys in the static block, which must run before any decodeString call because
     * each call clones this array.
     */
    private static int[] keyTable;
    public static String decodedLabel;
    private static int bufferMask;
    private static int pointerOffsetB;
    private static int maskValue;
    private static int pointerOffsetA;
    private static int sizeFactor;
    private static int pointerOffsetC;
    /**
     * Byte count requested by the last allocateBuffer call; the real byteBuffer is bufferMask
     * bytes larger.
     */
    private int capacity = 0;
    private ManagedMemory byteBuffer = null;
    private ManagedMemory longBuffer = null;
    private ManagedMemory addressHolder = null;
    private int pendingValue = 0;
    private ManagedMemory intBuffer = null;
    private ManagedMemory pointerSlot = null;
    private ManagedMemory longSlot = null;
    private ManagedMemory countSlot = null;
    private ManagedMemory addressSlot = null;
    private ManagedMemory aliasSlot = null;

    /**
     * Each pair of input ints becomes four chars, the high then low 16 bits of each int, which go
     * through Blowfish.cryptBlock with the false flag. The output holds twice as many chars as
     * there are ints and is cut to length, so 24 ints give 48 chars of which 45 are kept.
     * input.length must be even, or input[inIx + 1] runs past the end.
     */
    private static String decodeString(int[] input,
            int length) {
        char[] buffer = new char[4];
        char[] output = new char[input.length << 1];

        // Each call works on its own copy of the key table
        int[] keys = keyTable.clone();

        for (int inIx = 0, outIx = 0; inIx < input.length;
                inIx += 2, outIx += 4) {
            buffer[0] = (char) (input[inIx] >> 16);
            buffer[1] = (char) (input[inIx]);
            buffer[2] = (char) (input[inIx + 1] >> 16);
            buffer[3] = (char) (input[inIx + 1]);

            Blowfish.cryptBlock(buffer, keys, false);

            output[outIx] = buffer[0];
            output[outIx + 1] = buffer[1];
            output[outIx + 2] = buffer[2];
            output[outIx + 3] = buffer[3];
        }

        String result = new String(output, 0, length);
        return result;
    }

    /**
     * The eight bytes are taken lowest first, so 0x0102 splits into {0x02, 0x01, 0, 0, 0, 0, 0,
     * 0}, and they are packed back in the same order after scrambling.
     */
    private ManagedMemory allocLong(final long val) {
        int key = 880535953;
        ManagedMemory buf = new ManagedMemory(1 * Native.getNativeSize(long.class));
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        for (int ix = 0; ix < Native.getNativeSize(long.class)
                / Native.getNativeSize(byte.class); ix++) {
            bytes[ix] = (byte) ((val & (0xffL << ix * 8)) >> ix * 8);
        }

        // Scramble each byte with a rolling key derived from the previous bytes
        for (int ix = 0; ix < Native.getNativeSize(long.class)
                / Native.getNativeSize(byte.class); ix++) {
            int original = bytes[ix] & 0xff;
            bytes[ix] = (byte) (bytes[ix] ^ (byte) (key & 0xff));
            int bits = Native.getNativeSize(int.class) * 8;
            // The next key ORs key shifted left by ix with key shifted right unsigned by 31 - ix,
            // then multiplies by the complement of the unscrambled byte, so each byte's mask
            // depends on every byte before it.
            key = ((key << (ix % bits)) | (key >>> (bits - 1 - ix % bits))) * ~original;
        }

        long tmp = 0;
        for (int ix = 0; ix < Native.getNativeSize(long.class)
                / Native.getNativeSize(byte.class); ix++) {
            tmp |= (long) (bytes[ix] & 0xff) << ix * 8;
        }
        buf.setLong(0, tmp);
        return buf;
    }

    /**
     * Stores the value XORed with a fixed constant; XORing the stored long with the same constant
     * gives the address back.
     */
    private ManagedMemory wrapLongA(final long val) {
        ManagedMemory buf = new ManagedMemory(1 * Native.getNativeSize(long.class));
        final long toggled = val ^ 0x2a0b1a0dL;
        buf.setLong(0, toggled);
        return buf;
    }

    /**
     * Same scheme as wrapLongA with a different constant, used for aliasSlot.
     */
    private ManagedMemory wrapLongB(final long val) {
        ManagedMemory buf = new ManagedMemory(1 * Native.getNativeSize(long.class));
        buf.setLong(0, val ^ 0x77d32f37L);
        return buf;
    }

    /**
     * offset is in bytes from the start of the written data, which lies pointerOffsetA bytes into
     * intBuffer, so readInt(4) returns the second int. Fails until setCapacity or writeInts has
     * created intBuffer.
     */
    public int readInt(final int offset) throws IOException {
        int res = 0;

        if (intBuffer != null) {
            res = intBuffer.getInt(offset + pointerOffsetA);
        } else {
            throw new IOException(decodeString(new int[]{-1867056151, -2026104211, -949462655, -918001189, 1632327891, -1478666601, 1288685010, -1062922952, -1443310741, -818751316, 264205070, 1566532593, 238185598, 811975440, 1111552139, 816839587, 1609853098, -384192882, 1478505335, 1153938459, -78313724, 657640816, 441937842, -1895912028}, 45).intern());
        }

        return res;
    }

    /**
     * Frees the group made by allocateBuffer; each field is nulled even if dispose throws, so the
     * next step still runs.
     */
    public void releaseBuffers() {
        try {
            byteBuffer.dispose();
        } finally {
            byteBuffer = null;
        }

        try {
            longBuffer.dispose();
        } finally {
            longBuffer = null;
        }

        try {
            addressHolder.dispose();
        } finally {
            addressHolder = null;
        }
    }

    /**
     * After allocateBuffer rebuilds the chain, the address inside byteBuffer is overwritten, so
     * addressHolder's chain ends at the caller's pointer instead.
     */
    public void storePointer(final Pointer pointer) {
        allocateBuffer(Native.POINTER_SIZE);

        longBuffer.setPointer(0, pointer);
    }

    /**
     * Requires allocateBuffer (addressHolder) and setCapacity or writeInts (longSlot) to have run
     * first. Old slots are freed and rebuilt on every call. The returned int is read after the
     * native call, from pointerOffsetC bytes into countSlot.
     */
    public int prepareSlots() throws IOException {
        int res = 0;

        if (addressHolder != null && longSlot != null) {
            if (countSlot != null) {
                try {
                    countSlot.dispose();
                } finally {
                    countSlot = null;
                }
            }
            // With sizeFactor 131 the buffer is 135 bytes, so the int at offset 98 fits.
            countSlot = new ManagedMemory(1 * Native.getNativeSize(int.class) + sizeFactor);
            if (addressSlot != null) {
                try {
                    addressSlot.dispose();
                } finally {
                    addressSlot = null;
                }
            }
            addressSlot = new ManagedMemory(1 * Native.getNativeSize(long.class));
            addressSlot.setPointer(0, new Pointer(Pointer.nativeValue(countSlot)
                    + pointerOffsetC));

            if (aliasSlot != null) {
                try {
                    aliasSlot.dispose();
                } finally {
                    aliasSlot = null;
                }
            }
            aliasSlot = wrapLongB(Pointer.nativeValue(addressSlot));
            IdpSharedBinding03.instance._4kFxKYx8fA4CZE3rdU46QuNhMKCaSF1K7(aliasSlot,
                    addressHolder, longSlot);
            res = countSlot.getInt(pointerOffsetC);
        } else {
            throw new IOException(decodeString(new int[]{-1867056151, -2026104211, -949462655, -918001189, 803670296, -822050949, 431674516, -828622329, 1345603021, -2145430593, 910599033, -648799834, 1234457207, 1464441331, 89308009, -561209104, -166564342, 1103897871, -1689538648, 103035855, -1085909745, 530396413, -1057508042, 569414370, 793423513, -288062165}, 50).intern());
        }

        return res;
    }

    /**
     * Frees all native memory when the object is collected.
     */
    @Override
    public void finalize() {
        disposeAll();
    }

    /**
     * intBuffer gets maskValue extra bytes because data starts pointerOffsetA bytes in: count 3
     * gives 12 + 141 = 153 bytes, with the ints at bytes 98 to 109.
     */
    public void setCapacity(int count) {
        pendingValue = count;
        if (intBuffer != null) {
            try {
                intBuffer.dispose();
            } finally {
                intBuffer = null;
            }
        }
        intBuffer = new ManagedMemory(Native.getNativeSize(int.class) * count + maskValue);
        if (pointerSlot != null) {
            try {
                pointerSlot.dispose();
            } finally {
                pointerSlot = null;
            }
        }
        pointerSlot = new ManagedMemory(1 * Native.getNativeSize(long.class));
        pointerSlot.setPointer(0, new Pointer(Pointer.nativeValue(intBuffer)
                + pointerOffsetA));

        if (longSlot != null) {
            try {
                longSlot.dispose();
            } finally {
                longSlot = null;
            }
        }
        // longSlot holds the scrambled address of pointerSlot, which itself points to the data
        // inside intBuffer.
        longSlot = wrapLongA(Pointer.nativeValue(pointerSlot));
    }

    /**
     * Frees the group made by prepareSlots.
     */
    public void disposeSlots() {
        try {
            countSlot.dispose();
        } finally {
            countSlot = null;
        }

        try {
            addressSlot.dispose();
        } finally {
            addressSlot = null;
        }

        try {
            aliasSlot.dispose();
        } finally {
            aliasSlot = null;
        }
    }

    /**
     * Runs the three group releases in a fixed order; each expects its fields to be set.
     */
    public void disposeAll() {
        releaseBuffers();

        disposeTemps();

        disposeSlots();
    }

    /**
     * For size 8 the buffer is 8 + 139 = 147 bytes and longBuffer points 104 bytes in, so the 8
     * data bytes end at byte 111. Every earlier buffer in this group is freed before it is
     * replaced.
     */
    public void allocateBuffer(int size) {
        capacity = size;
        if (byteBuffer != null) {
            try {
                byteBuffer.dispose();
            } finally {
                byteBuffer = null;
            }
        }
        byteBuffer = new ManagedMemory(Native.getNativeSize(byte.class) * size + bufferMask);
        if (longBuffer != null) {
            try {
                longBuffer.dispose();
            } finally {
                longBuffer = null;
            }
        }

        longBuffer = new ManagedMemory(1 * Native.getNativeSize(long.class));
        longBuffer.setPointer(0, new Pointer(Pointer.nativeValue(byteBuffer)
                + pointerOffsetB));

        if (addressHolder != null) {
            try {
                addressHolder.dispose();
            } finally {
                addressHolder = null;
            }
        }
        addressHolder = allocLong(Pointer.nativeValue(longBuffer));
    }

    /**
     * Frees the group made by setCapacity.
     */
    public void disposeTemps() {
        try {
            intBuffer.dispose();
        } finally {
            intBuffer = null;
        }

        try {
            pointerSlot.dispose();
        } finally {
            pointerSlot = null;
        }

        try {
            longSlot.dispose();
        } finally {
            longSlot = null;
        }
    }

    /**
     * Resizes intBuffer to fit values exactly, then copies them to the data start at
     * pointerOffsetA.
     */
    public void writeInts(int[] values) throws IOException {
        setCapacity(values.length);
        intBuffer.write(pointerOffsetA, values, 0, values.length);
    }

    public static void initKeys() {
        // Key table used by decodeString; the values are placeholders
        int[] tmpKeys = new int[]{
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0
        };
        keyTable = tmpKeys;
    }

    static {
        // Must come before decodeString, which clones keyTable.
        initKeys();
        decodedLabel = new String(decodeString(new int[]{913779034, 1849055903, 700396576, 1999160345, -301339504, -1562339367, 1386890138, -854894353, 900718761, 2132687869, 884254790, 1995582738, -1338558533, 1132293730, -1168818640, 1271132553, -1693956687, 912416821}, 34).intern());
        bufferMask = 139;
        pointerOffsetB = 104;
        maskValue = 141;
        pointerOffsetA = 98;
        sizeFactor = 131;
        pointerOffsetC = 98;
    }

    /**
     * Non-static inner class; overriding dispose makes JNA's protected Memory.dispose callable
     * from the outer class.
     */
    public class ManagedMemory extends Memory {

        public ManagedMemory(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            super.dispose();
        }
    }
}

/*
 * Manages three native memory areas for a call to bridge.NativeBridge.transform: an input area, an
 * int data area and an area for a single int result. Each area has a buffer with extra bytes, an
 * 8-byte pointer block that holds the buffer's address plus a fixed offset, and a handle block
 * that holds the pointer block's address with its bits masked. execute passes the three handles to
 * transform and returns the int found at the result offset afterwards. allocateInput or setInput,
 * and writeData or allocateData, must run before execute, and release frees the blocks. Two static
 * counters, flowA and flowB, are advanced by the methods, and their parity picks between return
 * and throw paths.
 */
package util.natives.jna.buffers;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * Each instance owns its nine blocks, but the counters, sizes and offsets are static, so calls on
 * any instance change the same flowA and flowB.
 */
public class NativeBuffers {
    /**
     * Character table read by decode at offset + index; it is set only by initDecoder.
     */
    private static char[] encodedChars;
    /**
     * Key multiplied by the character index inside decode, so each position gets a different XOR
     * term.
     */
    private static long decodeKey;
    // Two counters that every method mixes; their parity picks the guard branches below.
    private static int flowA;
    /**
     * Filled once in the static initializer from decode(23, '\0', 87).
     */
    public static String decodedText;
    /**
     * Bytes added past the requested size when allocateInput sizes the input buffer; it is set to
     * 103 in the static initializer.
     */
    private static int inputExtra;
    /**
     * Byte offset inside the input buffer whose address goes into the input pointer block; with
     * 103 extra bytes, at least 17 bytes lie past it even for size 0.
     */
    private static int inputOffset;
    /**
     * Bytes added after length * 4 in allocateData; 133 is at least dataOffset, so the ints
     * written from offset 96 always fit.
     */
    private static int dataExtra;
    /**
     * Offset at which allocateData points the data pointer block, and from which writeData writes
     * and readData reads; all three must agree.
     */
    private static int dataOffset;
    /**
     * Bytes added after the single 4-byte int in execute's result buffer.
     */
    private static int resultExtra;
    /**
     * Offset of the result int, used both for the pointer handed to transform and for the getInt
     * that produces execute's return value.
     */
    private static int resultOffset;
    /**
     * Second shared counter; each assignment stores a remainder modulo 128.
     */
    private static int flowB;
    private int inputSize = 0;
    private MemoryBlock inputBuffer = null;
    private MemoryBlock inputPointer = null;
    private MemoryBlock inputHandle = null;
    /**
     * Count of ints in the data buffer, set by allocateData and used by readData to size its
     * array.
     */
    private int dataLength = 0;
    /**
     * Data buffer, data pointer block and data handle are replaced together by allocateData and
     * cleared together by releaseData.
     */
    private MemoryBlock dataBuffer = null;
    private MemoryBlock dataPointer = null;
    private MemoryBlock dataHandle = null;
    /**
     * Result trio, rebuilt on each execute call and cleared by releaseResult.
     */
    private MemoryBlock resultBuffer = null;
    private MemoryBlock resultPointer = null;
    private MemoryBlock resultHandle = null;

    static {
        // flowB has to be set before decode runs, because decode derives its start index from
        // flowB + 17; 1 + 17 = 18 is even, so the first call fills from index 0.
        flowB = 1;
        // decode reads encodedChars and decodeKey, so they are filled here before the first decode
        // call.
        initDecoder();
        decodedText = new String(decode(23, '\0', 87).intern());
        inputExtra = 103;
        inputOffset = 86;
        dataExtra = 133;
        dataOffset = 96;
        resultExtra = 153;
        resultOffset = 104;
        // flowA here is the value left by the decode call; flowB becomes (flowA + 63) mod 128.
        int seed = flowA + 64 - 1;
        flowB = seed % 128;
    }

    /**
     * Builds the result handle: an 8-byte block holding the given address XOR 0x77cb70f7, which
     * execute then passes to transform as its first argument.
     */
    private MemoryBlock wrapResultAddress(long address) {
        MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
        block.setLong(0L, address ^ 0x77cb70f7L);
        int state = flowB;
        int common = state & 0xf;
        // common - ~x - 1 equals common + x, and (state ^ 15 | state & 15) is state | 15, so next
        // is (state & 15) + (state | 15) = state + 15; with flowB at 81 it is 96, which is even,
        // so the block is returned.
        int next = common - ~(state ^ 0xf | common) - 1;
        flowA = next % 128;
        if (next % 2 == 0) {
            return block;
        }
        int trap = 99 / 0;
        return block;
    }

    /**
     * Builds the input handle like wrapResultAddress but with mask 0x7384d976; this method has no
     * parity branch and only advances flowB.
     */
    private MemoryBlock wrapInputAddress(long address) {
        MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
        block.setLong(0L, address ^ 0x7384d976L);
        int state = flowA;
        // ((s | 0x67) << 1) - (s ^ 0x67) equals s + 103, so flowA 30 makes flowB (30 + 103) mod
        // 128 = 5.
        flowB = (((state | 0x67) << 1) - (state ^ 0x67)) % 128;
        return block;
    }

    // Decodes a slice of the encoded character table with the given key.
    private static String decode(int length, char key, int offset) {
        // The parity of flowB + 17 picks the start index: even starts at 0, while odd starts at 1
        // and leaves chars[0] as the zero character.
        int seed = flowB + 17;
        flowA = seed % 128;
        int index = 0;
        char[] chars;
        if (seed % 2 == 0) {
            chars = new char[length];
        } else {
            chars = new char[length];
            index = 1;
        }
        while (index < length) {
            int state = flowB;
            flowA = (state + 119) % 128;
            // Each output char is the table char XORed with index * decodeKey and with key,
            // truncated to 16 bits; at index 0 the product is 0, so only key applies.
            chars[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeKey ^ key);
            index++;
            // The flowA updates inside the loop do not touch chars; they only advance the shared
            // counter.
            flowA = (state + 27) % 128;
        }
        return new String(chars);
    }

    /**
     * Builds the data handle: splits the address into bytes lowest first, XORs each with the low
     * byte of a rolling key, then writes the reassembled long into a new 8-byte block.
     */
    private MemoryBlock wrapDataAddress(long address) {
        // Starting key, 0x7E1250EA; its low byte 0xEA masks byte 0, so an address byte 0x10
        // becomes 0xFA.
        int key = 2115129578;
        MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int seed = flowA + 104 - 1;
        flowB = seed % 128;
        int index = 0;
        // Split the address into its bytes.
        while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int state = flowA;
            int low = state & 0x3d;
            int high = state ^ 0x3d | low;
            flowB = ((low ^ high) + ((low & high) << 1)) % 128;
            int shift = index * 8;
            // Takes bits index*8 to index*8+7 of the address, so index 0 is the lowest byte; the
            // byte cast keeps only those 8 bits.
            bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
            int flipped = index ^ 1;
            int carry = (index & 1) << 1;
            // Reduces to (index ^ 1) + 2 * (index & 1), which is index + 1; for index 1, flipped
            // is 0 and carry is 2, giving 4 - 2 = 2.
            index = ((flipped | carry) << 1) - (carry ^ flipped);
            int doubled = (state | 0x47) << 1;
            int negated = -(state ^ 0x47);
            flowB = (((doubled | negated) << 1) - (negated ^ doubled)) % 128;
        }
        int state = flowA;
        flowB = ((((state | 0xc) << 1) - (state ^ 0xc)) - 0 - 1) % 128;
        // Mask every byte with a rolling key.
        int position = 0;
        while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            flowA = (flowB + 122 - 1) % 128;
            // inverted is ~original for the unmasked byte value 0..255, so it lies in -256..-1; it
            // scales the next key below.
            int original = bytes[position] & 0xff;
            int inverted = ~original & ~0 | original & 0;
            byte current = bytes[position];
            byte mask = (byte) (key & 0xff);
            int both = current & mask;
            // (a ^ b | a & b) & ~(a & b) reduces to a ^ b, so each byte is XORed with the key's
            // low byte.
            bytes[position] = (byte) ((current ^ mask | both) & ~both);
            int left = key << position % (Native.getNativeSize(int.class) * 8);
            int width = Native.getNativeSize(int.class) * 8;
            int widthMasked = width & ~0;
            // The ~width | widthMasked term is -1, so widthTerm is width - 1, that is 31; the
            // sumHigh and sumLow pair below adds negatedShift to it, so right is key >>> (31 -
            // position % 32).
            int widthTerm = widthMasked - ~-(-(~width | widthMasked)) - 1;
            int negatedShift = -(position % (Native.getNativeSize(int.class) * 8));
            int sumHigh = (widthTerm ^ negatedShift | widthTerm & negatedShift) << 1;
            int sumLow = -(negatedShift & ~widthTerm | ~negatedShift & widthTerm);
            int right = key >>> (sumHigh ^ sumLow) + ((sumLow & sumHigh) << 1);
            int xorPart = left ^ right;
            int andPart = right & left;
            // andPart and xorPart share no bits, so the mix equals left | right; the next key is
            // (key << p | key >>> (31 - p)) * inverted. At position 0 the positive start key gives
            // right = 0, so the key becomes key * ~original.
            key = (andPart & xorPart | xorPart ^ andPart) * inverted;
            int stepped = (position ^ 0x32) + ((position & 0x32) << 1);
            int lowered = ~stepped + ((stepped & ~0) << 1);
            // The three steps add 50, subtract 1 and then subtract 48, since 0xffffffd0 equals
            // ~0x2f, so position advances by exactly 1.
            position = (lowered ^ 0xffffffd0) - ~((lowered & ~0x2f) << 1) - 1;
            int state2 = flowB;
            int common2 = state2 & 0x41;
            flowA = (common2 - ~-(-(state2 ^ 0x41 | common2)) - 1) % 128;
        }
        int state3 = flowB;
        int common3 = state3 & 0x37;
        int rest3 = (state3 | 0x37) & ~common3;
        int doubled3 = common3 << 1;
        flowA = ((rest3 ^ doubled3) + ((rest3 & doubled3) << 1)) % 128;
        // Reassemble the masked bytes into a value.
        int cursor = 0;
        long value = 0L;
        while (true) {
            if (cursor >= Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                // Once cursor passes the last byte, the assembled value goes to offset 0 of the
                // block, replacing the plain address.
                block.setLong(0L, value);
                int state4 = flowA;
                int common4 = state4 & 0x19;
                int next4 = common4 - ~-(-(state4 ^ 0x19 | common4)) - 1;
                flowB = next4 % 128;
                if (next4 % 2 != 0) {
                    return block;
                }
                throw null;
            }
            int state5 = flowA;
            // (s & 0x6b) + (s | 0x6b) is s + 107; its parity decides which branch handles this
            // byte.
            int next5 = (state5 & 0x6b) - ~-(-(state5 | 0x6b)) - 1;
            int reduced = next5 % 128;
            flowB = reduced;
            if (next5 % 2 == 0) {
                byte current = bytes[cursor];
                value %= (long) (current & ~0x2a43 | ~(current & ~0) & (current | 0xffffffff) & 0x2a43) >>> (cursor >> 19);
                int common6 = cursor & 0x54;
                int rest6 = (cursor | 0x54) & ~common6;
                int doubled6 = common6 << 1;
                int sum6 = (rest6 ^ doubled6) + ((rest6 & doubled6) << 1);
                int xored6 = sum6 ^ 0xc;
                int carried6 = (sum6 & 0xc) << 1;
                cursor = (xored6 & carried6) + (xored6 | carried6);
            } else {
                // Puts the masked byte back at bits cursor*8 upward, the same lowest-first order
                // used when the address was split.
                value |= (long) (bytes[cursor] & 0xff) << cursor * 8;
                cursor++;
            }
            reduced += 124;
            flowA = (reduced - 1) % 128;
        }
    }

    /**
     * Frees the input, data and result blocks by calling the three release helpers; each helper
     * nulls its fields in finally blocks, so a field is cleared even when its dispose call throws.
     */
    public void release() {
        int state = flowB;
        int common = state & 0x77;
        int rest = (state | 0x77) & ~common;
        int doubled = -(-(common << 1));
        flowA = ((rest & doubled) + (rest | doubled)) % 128;
        releaseInput();
        releaseData();
        releaseResult();
        int state2 = flowB;
        int common2 = state2 & 0x5f;
        int either2 = -(-(state2 | 0x5f));
        int next = ((common2 | either2) << 1) - (either2 ^ common2);
        flowA = next % 128;
        if (next % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * Rebuilds the data area for length ints: it frees the old buffer, pointer block and handle,
     * allocates new ones, and chains them so the handle leads to the pointer block, which leads to
     * buffer + dataOffset.
     */
    public void allocateData(int length) {
        try {
            int state = flowB;
            int raised = state + 69 - 1;
            // ((raised | -1) << 1) - ~raised reduces to raised - 1, so flowA becomes (flowB + 67)
            // mod 128.
            int next = ((raised | 0xffffffff) << 1) - ~raised;
            flowA = next % 128;
            // Recorded before any allocation so that readData later reads exactly this many ints.
            this.dataLength = length;
            MemoryBlock data = this.dataBuffer;
            if (data != null) {
                int common = state & 0x1d;
                int either = state ^ 0x1d | common;
                flowA = ((common ^ either) + ((either & common) << 1)) % 128;
                try {
                    // The field is nulled in finally, so it never keeps a block whose dispose has
                    // already run, even if dispose throws.
                    data.dispose();
                } finally {
                    this.dataBuffer = null;
                }
                int state2 = flowB;
                int common2 = state2 & 0x5f;
                int doubled2 = (state2 ^ 0x5f | common2) << 1;
                int negated2 = -((state2 | 0x5f) & ~common2);
                flowA = ((doubled2 ^ negated2) + ((negated2 & doubled2) << 1)) % 128;
            }
            // Four bytes per int plus dataExtra: length 10 gives 40 + 133 = 173 bytes, and the
            // ints occupy bytes 96 to 135.
            this.dataBuffer = new MemoryBlock(Native.getNativeSize(int.class) * length + dataExtra);
            MemoryBlock pointerBlock = this.dataPointer;
            if (pointerBlock != null) {
                int state3 = flowA;
                int sum3 = (state3 & 0x34) + (state3 | 0x34);
                flowB = (((sum3 | 0xffffffff) << 1) - ~sum3) % 128;
                try {
                    pointerBlock.dispose();
                } finally {
                    this.dataPointer = null;
                }
                int state4 = flowA;
                flowB = ((state4 ^ 0x6b) + ((state4 & 0x6b) << 1)) % 128;
            }
            Class<Long> longType = long.class;
            // The new pointer block is sized for one long, the width of the address it stores.
            MemoryBlock created = this.dataPointer = new MemoryBlock(Native.getNativeSize(longType) * 1);
            MemoryBlock dataBlock = this.dataBuffer;
            long address;
            try {
                Object[] args = {dataBlock};
                // A static nativeValue method is invoked reflectively with the buffer to get its
                // raw address; if the failure carries a cause, that cause is rethrown instead of
                // the reflective wrapper.
                address = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The stored address aims dataOffset bytes into the buffer, not at its start.
            long target = address + dataOffset;
            Object pointer;
            try {
                Object[] args = {target};
                // An object is constructed reflectively from that address and then written with
                // setPointer at offset 0 of the new pointer block.
                pointer = Class.forName("").getDeclaredConstructor(longType).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] args = new Object[2];
                args[1] = pointer;
                args[0] = 0L;
                MemoryBlock.class.getMethod("setPointer", longType, Class.forName("")).invoke(created, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Any earlier handle is freed first, because it held the address of the pointer block
            // that was just replaced.
            MemoryBlock handle = this.dataHandle;
            if (handle != null) {
                int state5 = flowA;
                int sum5 = (state5 & 0x72) + (state5 | 0x72);
                flowB = (~sum5 + ((sum5 & ~0) << 1)) % 128;
                try {
                    handle.dispose();
                } finally {
                    this.dataHandle = null;
                }
                int state6 = flowA;
                flowB = ((state6 ^ 0x69) + ((state6 & 0x69) << 1)) % 128;
            }
            MemoryBlock pointerBlock2 = this.dataPointer;
            long pointerAddress;
            try {
                Object[] args = {pointerBlock2};
                pointerAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The handle stores the pointer block's address in masked form, so transform must get
            // dataHandle after this call and not an older handle.
            this.dataHandle = wrapDataAddress(pointerAddress);
            int state7 = flowA;
            int common7 = state7 & 0x29;
            int next7 = common7 + (state7 ^ 0x29 | common7);
            flowB = next7 % 128;
            // An odd next7 returns; an even one takes the throw path.
            if (next7 % 2 != 0) {
                return;
            }
            throw null;
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions from the reflective calls leave a method that
            // declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Points the input area at a caller-supplied pointer: allocateInput(Native.POINTER_SIZE)
     * builds fresh blocks and a handle, then offset 0 of the input pointer block, which held
     * inputBuffer + inputOffset, is overwritten with pointer.
     */
    public void setInput(Pointer pointer) {
        try {
            int state = flowA;
            int common = state & 0x69;
            flowB = (common + (state ^ 0x69 | common)) % 128;
            // The blocks must be rebuilt first, because the next step writes into the newly
            // created inputPointer.
            allocateInput(Native.POINTER_SIZE);
            MemoryBlock target = this.inputPointer;
            try {
                Object[] args = new Object[2];
                args[1] = pointer;
                args[0] = 0L;
                MemoryBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(target, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int state2 = flowB;
            int common2 = state2 & 0xf;
            int rest2 = (state2 | 0xf) & ~common2;
            int doubled2 = -(-(common2 << 1));
            int next = ((rest2 | doubled2) << 1) - (rest2 ^ doubled2);
            flowA = next % 128;
            if (next % 2 == 0) {
                return;
            }
            throw null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Copies the ints last placed in the data buffer into a new array of dataLength entries.
     */
    public int[] readData() throws IOException {
        int state = flowB;
        int common = state & 0x4b;
        flowA = (((state | 0x4b) & ~common) - ~-(-(common << 1)) - 1) % 128;
        MemoryBlock data = this.dataBuffer;
        if (data == null) {
            // Without an earlier allocateData or writeData the buffer is null and an IOException
            // is thrown; its message comes from decode.
            throw new IOException(decode(37, '\uec3a', 0).intern());
        }
        int length = this.dataLength;
        int[] values = new int[length];
        int negated = -~-(-dataOffset);
        // negated is dataOffset + 1 and this expression is negated - 1, so reads start at byte 96,
        // where writeData puts the values.
        long offset = ((negated | 0) << 1) - (negated ^ 0) - 1;
        // read copies native memory into values, so later changes to the returned array do not
        // reach the buffer.
        data.read(offset, values, 0, length);
        int state2 = flowA;
        int common2 = state2 & 0x6b;
        int doubled2 = (state2 ^ 0x6b | common2) << 1;
        int negated2 = -((state2 | 0x6b) & ~common2);
        flowB = ((doubled2 ^ negated2) + ((negated2 & doubled2) << 1)) % 128;
        return values;
    }

    /**
     * When the collector finalizes the object, the native blocks are freed through release.
     */
    @Override
    public void finalize() {
        int state = flowB;
        int common = state & 0x7b;
        int next = ((state ^ 0x7b | common) << 1) - ((state | 0x7b) & ~common);
        flowA = next % 128;
        // The parity is fixed before release runs, even though release changes both counters.
        boolean odd = next % 2 != 0;
        release();
        if (!odd) {
            int state2 = flowB;
            int common2 = state2 & 0x33;
            flowA = (common2 + (state2 ^ 0x33 | common2)) % 128;
            return;
        }
        throw null;
    }

    /**
     * Disposes resultBuffer, resultPointer and resultHandle in turn, nulling each one in a finally
     * block; null fields are skipped, so this can run before any execute.
     */
    public void releaseResult() {
        int state = flowA;
        int sum = (state ^ 0x4e) + ((state & 0x4e) << 1);
        // (s ^ 0x4e) + ((s & 0x4e) << 1) is s + 78, and ~sum + 2 * sum is sum - 1, so flowB
        // becomes (flowA + 77) mod 128.
        flowB = (~sum + ((sum & ~0) << 1)) % 128;
        try {
            if (this.resultBuffer != null) this.resultBuffer.dispose();
        } finally {
            this.resultBuffer = null;
        }
        int state2 = flowA;
        flowB = ((state2 & 0xd) + (state2 | 0xd)) % 128;
        try {
            if (resultPointer != null) resultPointer.dispose();
        } finally {
            resultPointer = null;
        }
        int state3 = flowA;
        int next3 = (state3 ^ 0x25) - ~-(-((state3 & 0x25) << 1)) - 1;
        int reduced3 = next3 % 128;
        flowB = reduced3;
        int common3 = reduced3 & 0x3b;
        int either3 = -(-(reduced3 ^ 0x3b | common3));
        int next4 = (common3 & either3) + (either3 | common3);
        flowA = next4 % 128;
        // The parity is taken before resultHandle is disposed, so the check below acts only after
        // the field is cleared.
        boolean odd = next4 % 2 != 0;
        try {
            if (resultHandle != null) resultHandle.dispose();
        } finally {
            resultHandle = null;
        }
        if (odd) {
            int trap = 77 / 0;
        }
        int state5 = flowB;
        int either5 = state5 | 0x17;
        int doubled5 = either5 << 1;
        int negated5 = -(~(state5 & 0x17) & either5);
        int next5 = (doubled5 ^ negated5) + ((negated5 & doubled5) << 1);
        int reduced5 = next5 % 128;
        flowA = reduced5;
        int raised5 = ((reduced5 | 0x66) << 1) - (reduced5 ^ 0x66);
        int next6 = (raised5 & ~0) + (raised5 | 0xffffffff);
        flowB = next6 % 128;
        if (next6 % 2 == 0) {
            int trap = 66 / 0;
        }
    }

    /**
     * Reallocates the data area for values.length ints, which drops any earlier contents and
     * handle, then writes values starting at dataOffset.
     */
    public void writeData(int[] values) throws IOException {
        int seed = flowA + 37 - 1 - 1;
        flowB = seed % 128;
        // Must come first: allocateData replaces dataBuffer, which is read on the next line.
        allocateData(values.length);
        MemoryBlock data = this.dataBuffer;
        int offsetValue = -(-dataOffset);
        int common = offsetValue & 0;
        int either = offsetValue ^ 0 | common;
        // common is 0 and either is dataOffset, so offset is 2 * 96 - 96 = 96, the same offset
        // that readData uses.
        long offset = ((common | either) << 1) - (either ^ common);
        int length = values.length;
        data.write(offset, values, 0, length);
        int state = flowA;
        int low = state ^ 0x17;
        int doubled = -(-((state & 0x17) << 1));
        int next = (low ^ doubled) + ((doubled & low) << 1);
        flowB = next % 128;
        if (next % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Frees the data buffer, the data pointer block and the data handle in that order, nulling
     * each in a finally block; dataLength is left as it is.
     */
    public void releaseData() {
        // flowA becomes (flowB + 23) mod 128.
        flowA = (flowB + 24 - 1) % 128;
        try {
            if (dataBuffer != null) dataBuffer.dispose();
        } finally {
            dataBuffer = null;
        }
        int state = flowB;
        int next = (state & ~0x47 | ~state & 0x47) + ((state & 0x47) << 1);
        int reduced = next % 128;
        flowA = reduced;
        int doubled = (reduced ^ 0x63 | reduced & 0x63) << 1;
        int negated = -(~reduced & 0x63 | reduced & ~0x63);
        int next2 = (doubled ^ negated) + ((negated & doubled) << 1);
        flowB = next2 % 128;
        boolean even = next2 % 2 == 0;
        try {
            if (dataPointer != null) dataPointer.dispose();
        } finally {
            dataPointer = null;
        }
        if (even) {
            int trap = 71 / 0;
        }
        int state3 = flowA;
        int next3 = (state3 ^ 0x37) + ((state3 & 0x37) << 1);
        flowB = next3 % 128;
        boolean even3 = next3 % 2 == 0;
        try {
            if (dataHandle != null) dataHandle.dispose();
        } finally {
            dataHandle = null;
        }
        if (even3) {
            throw null;
        }
        int state4 = flowB;
        int doubled4 = (state4 | 0x31) << 1;
        int negated4 = -(state4 ^ 0x31);
        flowA = ((doubled4 ^ negated4) + ((negated4 & doubled4) << 1)) % 128;
    }

    /**
     * Runs transform on the three handles and returns the int it finds in a freshly built result
     * area.
     */
    public int execute() throws IOException {
        try {
            int seed = flowA + 72 - 1;
            int reduced = seed % 128;
            flowB = reduced;
            // Both the input handle and the data handle are required; if either is null, control
            // falls through to the IOException at the end.
            if (inputHandle != null) {
                int sum = (reduced ^ 0x40) + ((reduced & 0x40) << 1);
                int next = (sum & ~0) + (sum | 0xffffffff);
                int reduced2 = next % 128;
                flowA = reduced2;
                if (dataHandle != null) {
                    int common = reduced2 & 0x5b;
                    flowB = ((~common & (reduced2 | 0x5b)) + (common << 1)) % 128;
                    int next3 = ((reduced2 ^ 0x33 | reduced2 & 0x33) << 1) - ~-(~reduced2 & 0x33 | reduced2 & ~0x33) - 1;
                    flowB = next3 % 128;
                    // Only an odd next3 goes on to build the result area; an even one takes the
                    // throw path.
                    if (next3 % 2 != 0) {
                        MemoryBlock result = this.resultBuffer;
                        if (result != null) {
                            try {
                                result.dispose();
                            } finally {
                                this.resultBuffer = null;
                            }
                            int state = flowA;
                            int xored = state ^ 0x1b;
                            int doubled = (state & 0x1b | xored) << 1;
                            int negated = -xored;
                            flowB = ((doubled & negated) + (doubled | negated)) % 128;
                        }
                        // One 4-byte int plus resultExtra gives 4 + 153 = 157 bytes, and the int
                        // at offset 104 ends at byte 107.
                        this.resultBuffer = new MemoryBlock(Native.getNativeSize(Integer.TYPE) * 1 + resultExtra);
                        MemoryBlock pointerBlock = this.resultPointer;
                        if (pointerBlock != null) {
                            int state = flowA;
                            int next4 = ((state | 0x2b) << 1) - (state ^ 0x2b);
                            flowB = next4 % 128;
                            boolean even = next4 % 2 == 0;
                            try {
                                pointerBlock.dispose();
                            } finally {
                                this.resultPointer = null;
                            }
                            if (even) {
                                throw null;
                            }
                            int state2 = flowB;
                            int common2 = state2 & 0x5d;
                            int either2 = -(-(state2 ^ 0x5d | common2));
                            flowA = ((common2 ^ either2) + ((either2 & common2) << 1)) % 128;
                        }
                        Class<Long> longType = long.class;
                        MemoryBlock created = this.resultPointer = new MemoryBlock(Native.getNativeSize(longType) * 1);
                        MemoryBlock resultBlock = this.resultBuffer;
                        long address;
                        try {
                            Object[] args = {resultBlock};
                            address = (Long) Class.forName("")
                                    .getMethod("nativeValue", Class.forName("")).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // As in the data area, the pointer aims resultOffset bytes into the
                        // buffer.
                        long target = address + resultOffset;
                        Object pointer;
                        try {
                            Object[] args = {target};
                            pointer = Class.forName("").getDeclaredConstructor(longType).newInstance(args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            Object[] args = new Object[2];
                            args[1] = pointer;
                            args[0] = 0L;
                            MemoryBlock.class.getMethod("setPointer", longType, Class.forName("")).invoke(created, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        MemoryBlock handle = this.resultHandle;
                        if (handle != null) {
                            int state = flowB;
                            flowA = (((state ^ 0x33 | state & 0x33) << 1) - (~state & 0x33 | state & ~0x33)) % 128;
                            try {
                                handle.dispose();
                            } finally {
                                this.resultHandle = null;
                            }
                            int state2 = flowB;
                            int common2 = state2 & 0x25;
                            int either2 = state2 | 0x25;
                            flowA = ((common2 ^ either2) + ((either2 & common2) << 1)) % 128;
                        }
                        MemoryBlock pointerBlock2 = this.resultPointer;
                        long pointerAddress;
                        try {
                            Object[] args = {pointerBlock2};
                            pointerAddress = (Long) Class.forName("")
                                    .getMethod("nativeValue", Class.forName("")).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The result handle is rebuilt from the new pointer block, so each execute
                        // call uses fresh result memory.
                        MemoryBlock wrapped = this.resultHandle = wrapResultAddress(pointerAddress);
                        // Arguments are given as result handle first, then input, then data, each
                        // the current handle field.
                        bridge.NativeBridge.transform(wrapped, inputHandle, dataHandle);
                        MemoryBlock resultBlock2 = this.resultBuffer;
                        long valueOffset = resultOffset;
                        // The int at resultOffset after transform returns is the method's result,
                        // read from the same offset the pointer block aimed at.
                        int value = resultBlock2.getInt(valueOffset);
                        int state = flowB;
                        int common3 = state & 0x23;
                        flowA = (common3 + (state ^ 0x23 | common3)) % 128;
                        return value;
                    }
                    throw null;
                }
            }
            // Reached when inputHandle or dataHandle is null; the message comes from the table
            // slice at offset 37.
            throw new IOException(decode(50, '\u343e', 37).intern());
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Frees the input buffer, the input pointer block and the input handle in that order, nulling
     * each in a finally block.
     */
    public void releaseInput() {
        int seed = flowA + 29 - 1;
        // (seed & ~0) + (seed | -1) is seed - 1, so flowB becomes (flowA + 27) mod 128.
        flowB = ((seed & ~0) + (seed | 0xffffffff)) % 128;
        try {
            if (inputBuffer != null) inputBuffer.dispose();
        } finally {
            inputBuffer = null;
        }
        int state = flowA;
        int common = state & 0x4b;
        flowB = (common - ~-(-(state ^ 0x4b | common)) - 1) % 128;
        int common2 = state & 0x31;
        int doubled2 = (state ^ 0x31 | common2) << 1;
        int negated2 = -((state | 0x31) & ~common2);
        int next2 = (doubled2 ^ negated2) + ((negated2 & doubled2) << 1);
        flowB = next2 % 128;
        boolean even = next2 % 2 == 0;
        try {
            if (inputPointer != null) inputPointer.dispose();
        } finally {
            inputPointer = null;
        }
        if (even) {
            throw null;
        }
        int seed3 = flowB + 101;
        flowA = seed3 % 128;
        boolean odd3 = seed3 % 2 != 0;
        try {
            if (inputHandle != null) inputHandle.dispose();
        } finally {
            inputHandle = null;
        }
        if (odd3) {
            throw null;
        }
        int state4 = flowB;
        flowA = ((state4 ^ 0x26) + ((state4 & 0x26) << 1) - 0 - 1) % 128;
        int next5 = ((state4 | 0xb) << 1) - (state4 ^ 0xb);
        flowA = next5 % 128;
        if (next5 % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * Rebuilds the input area for size bytes: the buffer, then a pointer block aimed at
     * inputOffset inside it, then a masked handle for that pointer block.
     */
    public void allocateInput(int size) {
        try {
            int state = flowA;
            flowB = ((state ^ 0x7b) + ((state & 0x7b) << 1)) % 128;
            inputSize = size;
            MemoryBlock input = this.inputBuffer;
            if (input != null) {
                state += 25;
                int lowered = state - 1;
                // This arithmetic is lowered - 1, so flowB becomes (flowA + 23) mod 128 before the
                // old buffer is freed.
                flowB = ((lowered & ~0) + (lowered | 0xffffffff)) % 128;
                try {
                    input.dispose();
                } finally {
                    this.inputBuffer = null;
                }
                int raised = flowB + 74;
                flowA = (((raised | 0xffffffff) << 1) - ~raised) % 128;
            }
            int bytes = Native.getNativeSize(byte.class) * size;
            int extra = -(-inputExtra);
            int common = bytes & extra;
            // The expression reduces to bytes + inputExtra: size 8 from setInput gives 8 + 103 =
            // 111 bytes, with the pointer target at byte 86.
            this.inputBuffer = new MemoryBlock(((extra | bytes) & ~common) - ~-(-(common << 1)) - 1);
            MemoryBlock pointerBlock = this.inputPointer;
            if (pointerBlock != null) {
                int state2 = flowB;
                flowA = ((state2 ^ 0x15) + ((state2 & 0x15) << 1)) % 128;
                try {
                    pointerBlock.dispose();
                } finally {
                    this.inputPointer = null;
                }
                int state3 = flowA;
                flowB = (((state3 | 0x20) << 1) - (state3 ^ 0x20) - 0 - 1) % 128;
            }
            Class<Long> longType = long.class;
            long blockSize = Native.getNativeSize(longType) * 1;
            MemoryBlock created = this.inputPointer = new MemoryBlock(blockSize);
            MemoryBlock inputBlock = this.inputBuffer;
            long address;
            try {
                Object[] args = {inputBlock};
                address = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The stored address is inputOffset bytes past the buffer start.
            long target = address + inputOffset;
            Object pointer;
            try {
                Object[] args = {target};
                pointer = Class.forName("").getDeclaredConstructor(longType).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] args = new Object[2];
                args[1] = pointer;
                args[0] = 0L;
                MemoryBlock.class.getMethod("setPointer", longType, Class.forName("")).invoke(created, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The old handle held the address of the old pointer block, so it is freed before the
            // new handle is made.
            MemoryBlock handle = this.inputHandle;
            if (handle != null) {
                int state4 = flowB;
                int next4 = (state4 & ~0x15 | ~state4 & 0x15) + ((state4 & 0x15) << 1);
                flowA = next4 % 128;
                boolean odd = next4 % 2 != 0;
                try {
                    handle.dispose();
                } finally {
                    this.inputHandle = null;
                }
                if (odd) {
                    throw null;
                }
            }
            MemoryBlock pointerBlock2 = this.inputPointer;
            long pointerAddress;
            try {
                Object[] args = {pointerBlock2};
                pointerAddress = (Long) Class.forName("")
                        .getMethod("nativeValue", Class.forName("")).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // wrapInputAddress also advances flowB, which the next lines overwrite from flowA.
            this.inputHandle = wrapInputAddress(pointerAddress);
            int state5 = flowA;
            int xored = state5 ^ 0x4f;
            flowB = (((state5 & 0x4f | xored) << 1) - ~-xored - 1) % 128;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets the table and key that decode reads; the static initializer calls it before the first
     * decode.
     */
    public static void initDecoder() {
        decodeKey = -1168262685491736791L;
        encodedChars = new char[]{};
    }

    /**
     * Since T is erased, the cast is unchecked and the original throwable is thrown unchanged; the
     * RuntimeException return type only lets callers write throw rethrow(e) so the compiler treats
     * the path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * JNA Memory subclass whose dispose frees native memory through Memory.dispose and advances
     * its own counters; as an inner class, each block is created through an enclosing
     * NativeBuffers instance.
     */
    public class MemoryBlock extends Memory {
        private static int guardA;
        private static int guardB = 1;

        /**
         * size is in bytes and is passed straight to Memory, which allocates that much native
         * memory.
         */
        public MemoryBlock(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int state = guardA;
            // guardB becomes (guardA + 25) mod 128 before the memory is freed.
            guardB = ((state ^ 0x19) + ((state & 0x19) << 1)) % 128;
            super.dispose();
            int state2 = guardA;
            int doubled = (state2 ^ 0x4b | state2 & 0x4b) << 1;
            int negated = -(~state2 & 0x4b | state2 & ~0x4b);
            // The doubled and negated pair is 2 * (s | 0x4b) - (s ^ 0x4b), which is s + 75; with
            // guardA at its default 0 this is 75, which is odd, so dispose returns.
            int next = ((doubled | negated) << 1) - (negated ^ doubled);
            guardB = next % 128;
            if (next % 2 != 0) {
                return;
            }
            throw null;
        }
    }
}

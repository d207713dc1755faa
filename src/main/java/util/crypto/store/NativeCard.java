/*
 * Wraps a native pointer as a card handle and answers most ByteSource reads by calling the shared
 * static backend with that handle and a small output array. The backend's result code goes through
 * ResultUtil.check, and then the value is read from the array. Most methods also advance the two
 * static counters stateA and stateB modulo 128, and several branch on their parity, so every
 * instance and every call shares and changes that state. readBuffer retries with a larger buffer
 * when the backend reports -102, and isReady turns one result code into false instead of checking
 * it. The static initializer sets the counters, the decryptText constants and the backend before
 * any instance exists, and the nested NativeHandle passes itself back to the backend when it is
 * finalized.
 */
package util.crypto.store;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import brarovik.cipher2.CharMixer;
import brarovik.codec5.ResultUtil;
import brarovik.crypto3.ConnectException;
import brarovik.crypto.CryptoException;
import brarovik.runtime.BaseException;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;
import brarovik.ui.ByteSource;
import brarovik.ui.StringCoder;

/**
 * {@link ByteSource} that reads its values through the native backend for a wrapped handle.
 */
public class NativeCard implements ByteSource, brarovik.ui.AccessRequest {
    /**
     * Combined with keyValue and xorKey into each character that decryptText produces;
     * resetStatics sets all three.
     */
    private static char mask;
    /**
     * Shared counter, paired with stateB: each read step adds a fixed amount and keeps the value
     * below 128, and the parity picks a branch, so a method's path depends on every earlier call
     * made on any instance.
     */
    private static int stateA;
    /**
     * Byte table walked by decodeLiteral, filled by initTables.
     */
    private static byte[] table;
    private static long keyValue;
    private static int xorKey;
    /**
     * Set once in the static initializer to StringCoder.INSTANCE and used by all instances for
     * every native call.
     */
    private static StringCoder backend;
    /**
     * Per-instance pointer that is passed as the first argument of every backend call.
     */
    private NativeHandle handle;
    private static int stateB;
    private static int tableIndex;

    /**
     * Builds a NativeHandle from the pointer's raw address, so this card owns a separate Pointer
     * object for the same native memory.
     */
    public NativeCard(final Pointer pointer) {
        this.handle = new NativeHandle(pointer);
    }
    
    /**
     * Rebuilds a string from data, key and salt character arrays, mixing in keyChar, offset and
     * the static keyValue, xorKey and mask.
     */
    private static String decryptText(final int offset, String keyText, final char keyChar, String data, String salt) {
        // The parity of stateA + 33 decides whether the work is done or null is thrown; for
        // example, stateA 9 gives 42, which is even and runs the work.
        final int next = NativeCard.stateA + 33;
        NativeCard.stateB = next % 128;
        if (next % 2 == 0) {
            final char[] saltChars = salt != null ? salt.toCharArray() : null;
            char[] encryptedData = null;
            if (data != null) {
                final int inner = NativeCard.stateA + 29;
                NativeCard.stateB = inner % 128;
                if (inner % 2 != 0) {
                    encryptedData = data.toCharArray();
                    final int trap = 97 / 0;
                }
                else {
                    encryptedData = data.toCharArray();
                }
            }
            final char[] encryptionKey = (keyText != null ? keyText.toCharArray() : null).clone();
            final char[] saltData = saltChars.clone();
            // The first key character is xored with keyChar and the third salt character is
            // shifted by offset, so both arguments change the key material before the loop starts.
            encryptionKey[0] = (char) (keyChar ^ encryptionKey[0]);
            saltData[2] += (char) offset;
            final int length = encryptedData.length;
            final char[] decryptedData = new char[length];
            int index = 0;
            // stateA does not change inside the loop, so every pass takes the same branch of
            // step's parity.
            while (index < length) {
                final int step = NativeCard.stateA + 107;
                NativeCard.stateB = step % 128;
                if (step % 2 != 0) {
                    CharMixer.mix(encryptionKey, saltData, index);
                    decryptedData[index] = (char) (int) ((encryptedData[index] | encryptionKey[index % 3 << 5]) % NativeCard.keyValue + NativeCard.xorKey + NativeCard.mask);
                    index += 93;
                }
                else {
                    CharMixer.mix(encryptionKey, saltData, index);
                    // On the one-step branch, each output character is the input character xored
                    // with key[(index + 3) % 4] and then with keyValue, xorKey and mask, after
                    // CharMixer.mix has updated the key for this index.
                    decryptedData[index] = (char) (int) (encryptedData[index] ^ encryptionKey[(index + 3) % 4] ^ NativeCard.keyValue ^ NativeCard.xorKey ^ NativeCard.mask);
                    ++index;
                }
                NativeCard.stateB = (NativeCard.stateA + 5) % 128;
            }
            return new String(decryptedData);
        }
        throw null;
    }
    
    public static StringCoder getBackend() {
        // The parity of stateA + 11 decides between returning the backend and throwing null;
        // stateA 9 gives 20, which returns it.
        final int next = NativeCard.stateA + 11;
        NativeCard.stateB = next % 128;
        if (next % 2 == 0) {
            return NativeCard.backend;
        }
        throw null;
    }
    
    @Override
    public byte readByte() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        final int current = NativeCard.stateB;
        final int common = current & 0xd;
        // With common = current & 0xd, the expression reduces to (current ^ 13) + 2 * common,
        // which is current + 13; for example, stateB 0 gives 13, which is odd, so the first branch
        // reads bytes[0].
        final int next = ((current | 0xd) & ~common) - ~(common << 1) - 1;
        NativeCard.stateA = next % 128;
        byte b;
        if (next % 2 != 0) {
            final byte[] bytes = new byte[1];
            // The backend call writes into a one-element array, and the byte is taken only after
            // the result code passes the check.
            ResultUtil.check(NativeCard.backend.E(this.handle, bytes));
            b = bytes[0];
        }
        else {
            final byte[] bytes = new byte[1];
            ResultUtil.check(NativeCard.backend.E(this.handle, bytes));
            b = bytes[1];
        }
        return b;
    }
    
    @Override
    public int[] readInts() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        final int current = NativeCard.stateA;
        final int common = current & 0x3f;
        final int merged = -(-(current | 0x3f));
        // (current & 63) + (current | 63) equals current + 63; stateA 9 gives 72, which is even,
        // so a three-element array goes to the backend.
        final int next = (common & merged) + (merged | common);
        NativeCard.stateB = next % 128;
        int[] backendValues;
        int backendResult;
        if (next % 2 == 0) {
            backendValues = new int[3];
            backendResult = NativeCard.backend.a(this.handle, backendValues);
        }
        else {
            backendValues = new int[4];
            backendResult = NativeCard.backend.a(this.handle, backendValues);
        }
        // A single check covers both branches, so the array is returned only after the result code
        // is accepted.
        ResultUtil.check(backendResult);
        return backendValues;
    }
    
    @Override
    public int readStatus() throws OtpStorageException, CryptoException, ServiceException, ConnectException {
        final int current = NativeCard.stateA;
        final int common = current & 0xd;
        // Reduces to (current & 13) + (current | 13), which is current + 13, stored as stateB.
        final int next = common - ~(current ^ 0xd | common) - 1;
        NativeCard.stateB = next % 128;
        final int[] backendValues = new int[1];
        ResultUtil.check(NativeCard.backend.b(this.handle, backendValues));
        final int n = backendValues[0];
        final int after = NativeCard.stateA;
        // Equals after + 59, because 2 * (a | b) - (a ^ b) = a + b; so stateB ends as stateA + 59
        // modulo 128.
        final int result = ((after | 0x3c) << 1) - (after ^ 0x3c) - 1;
        NativeCard.stateB = result % 128;
        return n;
    }
    
    @Override
    public int readFlag() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        final int current = NativeCard.stateA;
        // Equals current + 0x26 - 1, which is current + 37.
        final int next = (current & 0x26) + (current | 0x26) - 0 - 1;
        NativeCard.stateB = next % 128;
        final int[] array = new int[1];
        ResultUtil.check(NativeCard.backend.z(this.handle, array));
        final int n = array[0];
        final int after = NativeCard.stateB;
        // Equals after + 91 (0x5b); stateA takes this value and its parity chooses the return
        // path.
        final int result = ((after | 0x5b) << 1) - (after ^ 0x5b);
        NativeCard.stateA = result % 128;
        if (result % 2 == 0) {
            final int trap = 39 / 0;
            return n;
        }
        return n;
    }
    
    @Override
    public byte[] readBuffer() throws CodedException {
        try {
            final int current = NativeCard.stateA;
            final int next = ((current | 0x41) << 1) - (current ^ 0x41);
            NativeCard.stateB = next % 128;
            // The first backend call gets a one-byte buffer and a length slot so it can report the
            // size it needs.
            byte[] buffer = new byte[1];
            final int[] bufferLength = new int[1];
            int backendResult = NativeCard.backend.F(this.handle, buffer, bufferLength);
            // On -102 the call is repeated with a buffer of the reported length.
            if (backendResult == -102) {
                final int state = NativeCard.stateA;
                final int probe = ((state | 0x3b) << 1) - (state ^ 0x3b);
                NativeCard.stateB = probe % 128;
                boolean shouldExpand;
                if (probe % 2 != 0) {
                    shouldExpand = (bufferLength[1] > 0);
                }
                else {
                    shouldExpand = (bufferLength[0] > 0);
                }
                // The retry happens only when the reported length is positive; the buffer is
                // resized to bufferLength[0], and the same length array is passed again so it can
                // receive the final length.
                if (shouldExpand) {
                    buffer = new byte[bufferLength[0]];
                    backendResult = NativeCard.backend.F(this.handle, buffer, bufferLength);
                    final int after = NativeCard.stateA;
                    final int mixed = ((after | 0x70) << 1) - (after ^ 0x70);
                    // ~mixed + 2 * mixed is mixed - 1, so stateB becomes stateA + 111 modulo 128.
                    final int result = ~mixed + ((mixed & ~0) << 1);
                    NativeCard.stateB = result % 128;
                }
            }
            try {
                ResultUtil.check(backendResult);
                // This test runs only after the result code was accepted, covering both the first
                // call and the retry.
                if (bufferLength[0] == 1) {
                    final int state = NativeCard.stateA;
                    final int mixed = (state & ~0x6d | ~state & 0x6d) + ((state & 0x6d) << 1);
                    final int reduced = mixed % 128;
                    NativeCard.stateB = reduced;
                    boolean keepBuffer;
                    if (mixed % 2 != 0) {
                        keepBuffer = (buffer[0] != 0);
                    }
                    else {
                        keepBuffer = (buffer[0] != 0);
                    }
                    // A single zero byte means no data.
                    if (!keepBuffer) {
                        final int low = reduced & 0x1d;
                        final int high = -(-(reduced | 0x1d));
                        final int sum = (low ^ high) + ((low & high) << 1);
                        NativeCard.stateA = sum % 128;
                        if (sum % 2 == 0) {
                            final int trap = 50 / 0;
                        }
                        buffer = null;
                    }
                }
            }
            catch (ConnectException e) {
                // A ConnectException from the check becomes a CodedException with code 1010 that
                // keeps the sub code, the original exception as cause, and a message read from it.
                final int subCode = e.getSubCode();
                String message;
                try {
                    // The message comes from a no-argument method of ConnectException, found by a
                    // name that decodeLiteral builds and then invoked reflectively; on failure,
                    // the wrapped cause is thrown in place of the reflection wrapper.
                    final byte seed = (byte) 0;
                    message = (String) ConnectException.class
                            .getMethod(decodeLiteral(seed, seed, (byte) (seed - 1)), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t) {
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new CodedException(1010, subCode, e, message, new Object[0]);
            }
            final int base = NativeCard.stateA;
            final int sum = (base & 0x3b) + (base | 0x3b);
            final int reduced = sum % 128;
            NativeCard.stateB = reduced;
            final int common = reduced & 0x59;
            final int rest = (reduced | 0x59) & ~common;
            final int doubled = -(-(common << 1));
            // Reduces to reduced + 89, and reduced is stateA + 59, so stateA becomes the old
            // stateA + 148 modulo 128; its parity selects between returning the buffer and
            // throwing null.
            final int result = ((rest | doubled) << 1) - (rest ^ doubled);
            NativeCard.stateA = result % 128;
            if (result % 2 != 0) {
                return buffer;
            }
            throw null;
        }
        catch (Throwable thrown) {
            // Checked exceptions from the body, including CodedException, leave the method
            // unchanged.
            throw rethrow(thrown);
        }
    }
    
    @Override
    public int readCounter() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        final int current = NativeCard.stateB;
        // (current & 0x79) + (current | 0x79) is stateB + 121, stored as stateA.
        final int next = (current & 0x79) + (current | 0x79);
        NativeCard.stateA = next % 128;
        final int[] array = new int[1];
        ResultUtil.check(NativeCard.backend.G(this.handle, array));
        final int n = array[0];
        final int after = NativeCard.stateA;
        final int common = after & 0x11;
        final int merged = -(-(after ^ 0x11 | common));
        // common + merged equals after + 17, because merged is after | 0x11.
        final int result = (common ^ merged) + ((merged & common) << 1);
        NativeCard.stateB = result % 128;
        return n;
    }
    
    @Override
    public byte[] readTriple() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // stateB becomes stateA + 49 modulo 128 before the three-byte read.
        final int next = NativeCard.stateA + 49;
        NativeCard.stateB = next % 128;
        final byte[] array = new byte[3];
        ResultUtil.check(NativeCard.backend.s(this.handle, array));
        final int after = NativeCard.stateB;
        // Equals after + 122 - 1, that is stateB + 121.
        final int result = (after & 0x7a) + (after | 0x7a) - 1;
        NativeCard.stateA = result % 128;
        return array;
    }
    
    @Override
    public byte[] readBlock() {
        try {
            // JNA by-reference holders receive a native pointer and a length from the backend call
            // k.
            final PointerByReference pointerByReference = new PointerByReference();
            final IntByReference intByReference = new IntByReference();
            byte[] array = null;
            // Data is read only when k returns exactly 0; for any other code the method returns
            // null without raising an error.
            if (NativeCard.backend.k(this.handle, pointerByReference, intByReference) == 0) {
                final int step = NativeCard.stateB + 91 - 1;
                // ~step + 2 * step is step - 1, so stateA becomes stateB + 89 modulo 128.
                final int next = ~step + ((step & ~0) << 1);
                NativeCard.stateA = next % 128;
                boolean hasData;
                if (next % 2 != 0) {
                    hasData = (intByReference.getValue() > 0);
                }
                else {
                    final int length = intByReference.getValue();
                    final int trap = 75 / 0;
                    hasData = (length > 0);
                }
                if (hasData) {
                    final Pointer value = pointerByReference.getValue();
                    final int length = intByReference.getValue();
                    try {
                        // The method found by reflection is invoked on the returned pointer with
                        // arguments 0L and the reported length, and its byte array result becomes
                        // the answer.
                        final Object[] arguments = { 0L, length };
                        array = (byte[]) Class.forName("")
                                .getMethod("", long.class, int.class)
                                .invoke(value, arguments);
                    }
                    catch (Throwable t) {
                        // If the reflective call fails, the underlying cause is thrown when there
                        // is one, otherwise the reflection error itself.
                        final Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    final int after = NativeCard.stateA;
                    final int result = (after & 0x52) + (after | 0x52) - 1;
                    NativeCard.stateB = result % 128;
                }
            }
            final int step = NativeCard.stateB + 9 - 1;
            // Equals stateB + 7; an odd value returns the array (null when nothing was read).
            final int result = ~step + ((step & ~0) << 1);
            NativeCard.stateA = result % 128;
            if (result % 2 != 0) {
                return array;
            }
            throw null;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public int readLength() throws OtpStorageException, CryptoException, ServiceException, ConnectException {
        final int current = NativeCard.stateB;
        // Equals stateB + 105 (0x69), stored as stateA, and its parity picks the array that is
        // passed to backend i.
        final int next = ((current | 0x69) << 1) - (current ^ 0x69);
        NativeCard.stateA = next % 128;
        int[] array;
        if (next % 2 != 0) {
            array = new int[1];
            ResultUtil.check(NativeCard.backend.i(this.handle, array));
        }
        else {
            array = new int[0];
            ResultUtil.check(NativeCard.backend.i(this.handle, array));
        }
        return array[0];
    }
    
    @Override
    public boolean isReady() throws OtpStorageException, CryptoException, ServiceException, ConnectException {
        final int current = NativeCard.stateB;
        final int low = current & 1;
        final int merged = -(-(current ^ 1 | low));
        // Reduces to (current | 1) + (current & 1), which is current + 1.
        final int next = ((low | merged) << 1) - (merged ^ low);
        NativeCard.stateA = next % 128;
        int[] array;
        int backendResult;
        boolean unavailable;
        // Which result code means "not available" follows the parity: an even value treats 41 that
        // way, an odd value treats -127 that way; for example, stateB 0 gives 1, which is odd, so
        // -127 is the one.
        if (next % 2 == 0) {
            array = new int[1];
            backendResult = NativeCard.backend.I(this.handle, array);
            unavailable = (backendResult == 41);
        }
        else {
            array = new int[1];
            backendResult = NativeCard.backend.I(this.handle, array);
            unavailable = (backendResult == -127);
        }
        // In this case the method returns false without passing the code to ResultUtil.check; any
        // other code is checked.
        if (unavailable) {
            final int state = NativeCard.stateA;
            final int step = ((state | 0x61) << 1) - (state ^ 0x61);
            final int reduced = step % 128;
            NativeCard.stateB = reduced;
            final int result = ((reduced | 0x6f) << 1) - (reduced ^ 0x6f);
            NativeCard.stateA = result % 128;
            return false;
        }
        ResultUtil.check(backendResult);
        boolean b;
        // Only a reported value of exactly 1 counts as ready; 0, 2 or any other value gives false.
        if (array[0] != 1) {
            final int state = NativeCard.stateB;
            final int combined = state | 0x6b;
            final int result = (combined << 1) - (~(state & 0x6b) & combined);
            NativeCard.stateA = result % 128;
            b = false;
        }
        else {
            final int state = NativeCard.stateA;
            final int xored = state ^ 0x35;
            final int carry = (state & 0x35) << 1;
            final int sum = (xored & carry) + (xored | carry);
            NativeCard.stateB = sum % 128;
            final int xoredAgain = state ^ 0x57;
            final int result = ((state & 0x57 | xoredAgain) << 1) - ~-xoredAgain - 1;
            NativeCard.stateB = result % 128;
            b = true;
        }
        final int last = NativeCard.stateA;
        final int common = last & 0x71;
        // Equals (last & 0x71) + (last | 0x71), which is stateA + 113; an even result returns b,
        // an odd one throws null.
        final int total = common + (last ^ 0x71 | common);
        NativeCard.stateB = total % 128;
        if (total % 2 == 0) {
            return b;
        }
        throw null;
    }
    
    public byte readTag() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // stateA becomes stateB + 7, and its parity chooses which array element is read.
        final int next = NativeCard.stateB + 7;
        NativeCard.stateA = next % 128;
        byte b;
        if (next % 2 != 0) {
            final byte[] bytes = new byte[1];
            ResultUtil.check(NativeCard.backend.l(this.handle, bytes));
            b = bytes[0];
        }
        else {
            final byte[] bytes = new byte[1];
            ResultUtil.check(NativeCard.backend.l(this.handle, bytes));
            b = bytes[1];
        }
        final int after = NativeCard.stateA;
        // Equals after + 65 (0x41); an even result returns the byte.
        final int result = (after & 0x41) + (after | 0x41);
        NativeCard.stateB = result % 128;
        if (result % 2 == 0) {
            return b;
        }
        throw null;
    }
    
    /** Flag bit 0x20 (the bit read beside 0x80, PIN required): the card only serves the restricted mode. */
    @Override
    public boolean isRestricted() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // Every call runs a new readByte, so it costs a backend call and advances the shared
        // counters.
        return (readByte() & 0x20) != 0;
    }

    public Pointer getHandle() {
        final int current = NativeCard.stateB;
        final int common = current & 0x3d;
        final int merged = -(-(current ^ 0x3d | common));
        // Reduces to stateB + 61; an odd value returns the handle, an even one throws null.
        final int next = (common ^ merged) + ((merged & common) << 1);
        int reduced = next % 128;
        NativeCard.stateA = reduced;
        if (next % 2 != 0) {
            // The returned object is the handle this card holds, not a copy; its finalizer passes
            // it to the backend once it is no longer reachable.
            final NativeHandle handle = this.handle;
            reduced += 59;
            NativeCard.stateB = reduced % 128;
            return handle;
        }
        throw null;
    }
    
    public byte readStatusByte() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // stateA becomes stateB + 71 before the one-byte read through backend e.
        final int next = NativeCard.stateB + 71;
        NativeCard.stateA = next % 128;
        final byte[] bytes = new byte[1];
        ResultUtil.check(NativeCard.backend.e(this.handle, bytes));
        final byte b = bytes[0];
        final int step = NativeCard.stateB + 120;
        // Equals stateB + 119, because ~step + 2 * step = step - 1; stateB has not changed since
        // entry.
        final int result = ~step + ((step & ~0) << 1);
        NativeCard.stateA = result % 128;
        if (result % 2 != 0) {
            return b;
        }
        throw null;
    }
    
    @Override
    public int readSlot() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        final int current = NativeCard.stateA;
        // Equals stateA + 83 (0x53), stored as stateB before the read.
        final int next = ((current | 0x53) << 1) - (current ^ 0x53);
        NativeCard.stateB = next % 128;
        final int[] array = new int[1];
        ResultUtil.check(NativeCard.backend.m(this.handle, array));
        final int n = array[0];
        final int after = NativeCard.stateA;
        final int common = after & 0x77;
        final int shifted = (after ^ 0x77 | common) << 1;
        final int negated = -((after | 0x77) & ~common);
        // Each pair of terms adds back to its operands, so the result is 2 * (after | 0x77) -
        // (after ^ 0x77), which is stateA + 119.
        final int result = ((shifted | negated) << 1) - (negated ^ shifted);
        NativeCard.stateB = result % 128;
        return n;
    }
    
    @Override
    public byte readCode() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // stateA becomes stateB + 83, and its parity chooses the array size and which code counts
        // as a match.
        final int next = NativeCard.stateB + 84 - 0 - 1;
        NativeCard.stateA = next % 128;
        int code;
        boolean matched;
        if (next % 2 == 0) {
            final int[] array = new int[0];
            ResultUtil.check(NativeCard.backend.f(this.handle, array));
            code = array[0];
            matched = (code == 0);
        }
        else {
            final int[] array = new int[1];
            ResultUtil.check(NativeCard.backend.f(this.handle, array));
            code = array[0];
            matched = (code == 1);
        }
        // A matched code returns 1 after the counters advance.
        if (matched) {
            final int step = NativeCard.stateB + 48 - 1;
            final int reduced = step % 128;
            NativeCard.stateA = reduced;
            final int low = reduced & 0x2d;
            final int merged = -(-(reduced ^ 0x2d | low));
            final int sum = (low & merged) + (low | merged);
            NativeCard.stateB = sum % 128;
            return 1;
        }
        // A code that is neither matched nor 2 raises BaseException with a message built by
        // decryptText.
        if (code != 2) {
            throw new BaseException(decryptText(-480477082, "", '\0', "", "").intern());
        }
        final int current = NativeCard.stateB;
        final int common = current & 0x5f;
        final int mixed = (~common & (current | 0x5f)) + (common << 1);
        NativeCard.stateA = mixed % 128;
        // Equals current + 30 - 1, that is stateB + 29, and it overwrites the value stored just
        // before.
        final int result = (current ^ 0x1e) + ((current & 0x1e) << 1) - 1;
        NativeCard.stateA = result % 128;
        if (result % 2 != 0) {
            return 2;
        }
        final int trap = 64 / 0;
        return 2;
    }
    
    @Override
    public int readMode() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // stateB becomes stateA + 47, and its parity chooses which array element is returned.
        final int next = NativeCard.stateA + 47;
        NativeCard.stateB = next % 128;
        int n;
        if (next % 2 == 0) {
            final int[] array = new int[1];
            ResultUtil.check(NativeCard.backend.t(this.handle, array));
            n = array[0];
        }
        else {
            final int[] array = new int[1];
            ResultUtil.check(NativeCard.backend.t(this.handle, array));
            n = array[1];
        }
        final int after = NativeCard.stateB;
        final int xored = after ^ 0x51;
        final int shifted = (after & 0x51 | xored) << 1;
        final int negated = -xored;
        // shifted is 2 * (after | 0x51) and negated is -(after ^ 0x51), so the sum is stateB + 81.
        final int result = (shifted & negated) + (shifted | negated);
        NativeCard.stateA = result % 128;
        return n;
    }
    
    private static void initTables() {
        // decodeLiteral walks this table, and tableIndex starts at 44.
        NativeCard.table = new byte[0];
        NativeCard.tableIndex = 44;
    }
    
    private static String decodeLiteral(final short seed, final int lengthFactor, final int start) {
        // Builds 10 - 3 * lengthFactor bytes: the first from seed * 2 + 103, each later one from
        // the previous plus table[n2] - 7, with n2 starting just after start + 4.
        int ch = seed * 2 + 103;
        final int n = 10 - lengthFactor * 3;
        int n2 = start + 4;
        int n3 = -1;
        final int n4 = n - 1;
        final byte[] table = NativeCard.table;
        final byte[] array = new byte[n];
        // When no table is set, the first byte is shifted by n - 8 and only the loop's first store
        // can run before table is read.
        if (table == null) {
            ch += -7 + n4;
            n3 = -1;
        }
        while (true) {
            ++n3;
            ++n2;
            array[n3] = (byte)ch;
            if (n3 == n4) {
                break;
            }
            ch += table[n2] - 7;
        }
        return new String(array, 0);
    }

    public static void resetStatics() {
        // Resets the three constants that every decryptText call mixes into its output.
        NativeCard.mask = '\0';
        NativeCard.keyValue = 5810611140410768736L;
        NativeCard.xorKey = 0;
    }

    // Lets checked exceptions leave methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as it is, with no wrapping; the
        // RuntimeException return type lets callers write throw rethrow(x) so the compiler sees
        // the path end.
        throw (T) thrown;
    }

    static {
        // Fills the table and the constants and sets the backend before any method can use them.
        initTables();
        NativeCard.stateB = 0;
        NativeCard.stateA = 1;
        resetStatics();
        NativeCard.backend = StringCoder.INSTANCE;
        final int current = NativeCard.stateB;
        // With stateB 0, this is 9 - ~0 - 1, which is 9; stateA starts at 9, and the odd value
        // skips the throw.
        final int next = (current ^ 9) - ~-(-((current & 9) << 1)) - 1;
        NativeCard.stateA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }
    
    /**
     * Pointer subtype that holds the card's native address and passes itself to the backend when
     * it is finalized.
     */
    public class NativeHandle extends Pointer
    {
        private static int stateB;
        private static int stateA;
        
        public NativeHandle(final Pointer pointer) {
            // Pointer.nativeValue gives the raw address, so the new Pointer refers to the same
            // memory as the argument.
            super(Pointer.nativeValue(pointer));
        }
        
        @Override
        public void finalize() {
            final int current = NativeHandle.stateB;
            final int sum = (current & 0x24) + (current | 0x24);
            // ((sum | -1) << 1) - ~sum is sum - 1, so stateA becomes stateB + 35 modulo 128.
            final int next = ((sum | 0xffffffff) << 1) - ~sum;
            NativeHandle.stateA = next % 128;
            boolean released = true;
            try {
                // The handle passes itself to backend q, and the result code goes through
                // ResultUtil.check.
                ResultUtil.check(NativeCard.getBackend().q(this));
            }
            catch (CodedException e) {
                // A CodedException from the check only clears released, which skips the extra
                // counter step below; finalization continues.
                released = false;
            }
            catch (Throwable t) {
                // Any other failure still runs the superclass finalizer before it is rethrown.
                try {
                    super.finalize();
                }
                catch (Throwable ignored) {
                }
                throw t;
            }
            try {
                super.finalize();
                if (released) {
                    final int state = NativeHandle.stateB;
                    final int result = (state & ~0x2d | ~state & 0x2d) - ~((state & 0x2d) << 1) - 1;
                    NativeHandle.stateA = result % 128;
                }
            }
            catch (Throwable ignored) {
            }
            final int last = NativeHandle.stateA;
            // Equals stateA + 111 (0x6f), stored as stateB.
            final int result = ((last | 0x6f) << 1) - (last ^ 0x6f);
            NativeHandle.stateB = result % 128;
        }
        
        static {
            // These counters belong to NativeHandle alone and do not touch NativeCard's pair.
            NativeHandle.stateB = 0;
            NativeHandle.stateA = 1;
        }
    }
}

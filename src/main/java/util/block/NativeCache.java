/*
 * Opens a native token handle through the TokenLibrary binding for slot 0 or 1, then returns that
 * handle in place of the channel's configuration. The constructor accepts only a ByteSource whose
 * flags have bit 0x40 set. open checks the slot and that no handle exists yet. It asks the library
 * to fill a PointerByReference from the card handle held by SyncChannel, then wraps the pointer in
 * a TokenHandle. getConfig throws IllegalStateException until open has succeeded. Checked
 * throwables from reflection and the native call are rethrown through rethrow, and the static
 * counters stateA and stateB steer branches by parity.
 */
package util.block;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import brarovik.codec5.ResultUtil;
import brarovik.crypto3.ConnectException;
import brarovik.storage.OtpStorageException;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.crypto.CryptoException;
import brarovik.softoath.SoftOathChannel;
import brarovik.tokenlib.TokenHandle;
import brarovik.tokenlib.TokenLibrary;
import brarovik.ui.ByteSource;
import brarovik.ui.Listener;
import util.crypto.store.NativeCard;

/**
 * Each instance keeps at most one TokenHandle, which stays null until open succeeds.
 */
public class NativeCache extends SyncChannel implements SoftOathChannel {

    // Rolling counters whose parity selects the branch each method takes.
    private static int stateB;
    private static int stateA;
    private static TokenLibrary handleFactory;

    static {
        // The byte tables and the XOR seed are filled before any decoding runs, and handleFactory
        // is bound to the library singleton.
        initData();
        initKeys();
        stateB = 0;
        stateA = 1;
        resetSeed();
        handleFactory = TokenLibrary.INSTANCE;
        int current = stateA;
        int masked = current & 0x25;
        // masked - ~x - 1 equals masked + x, which is stateA + 37. So stateB starts at 38.
        int mixed = masked - ~(current ^ 0x25 | masked) - 1;
        stateB = mixed % 128;
    }

    private TokenHandle handle;
    private static void initData() {
        bufferTwo = new byte[] { };
        bufferTwoOffset = 157;
    }
    private static byte[] bufferTwo;
    private static int bufferTwoOffset;
    private static void initKeys() {
        bufferOne = new byte[] { };
        bufferOneOffset = 59;
    }
    private static byte[] bufferOne;
    private static int bufferOneOffset;

    public NativeCache(String name, ByteSource source, Listener listener) throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        super(name, source, listener);
        if ((source.getFlags() & 0x40) != 64) {
            throw new IllegalStateException(decodeText("").intern());
        }
    }
    private static long seedKey;

    public static void resetSeed() {
        seedKey = 4857608880941414232L;
    }

    // Builds a method name from the bytes of bufferTwo.
    private static String decodeBytes(int sizeSeed, short valueSeed, short offset) {
        // Each output byte is the running value. After each byte, value drops by the next table
        // byte plus 7, reading from offset + 5 onward. For example, sizeSeed 0 gives 10 bytes. new
        // String(bytes, 0) maps each byte to a char with a zero high byte.
        byte[] table = bufferTwo;
        int value = valueSeed * 4 + 103;
        int position = offset + 4;
        int size = sizeSeed * 3 + 10;
        byte[] bytes = new byte[size];
        int index = 0;
        if (table == null) {
            value = size + -value - 7;
        }
        while (true) {
            int nextIndex = index + 1;
            bytes[index] = (byte) value;
            position++;
            if (nextIndex == size) {
                return new String(bytes, 0);
            }
            byte delta = table[position];
            index = nextIndex;
            value = value + -delta - 7;
        }
    }

    // Builds a method name from the bytes of bufferOne.
    private static String decodeLabel(byte sizeSeed, byte offsetSeed, byte valueSeed) {
        // Output length is sizeSeed * 4 + 8 and the first byte is valueSeed * 3 + 104. Each later
        // byte adds the next table entry plus 3, and table reads start at 4 - offsetSeed * 3. With
        // all seeds zero, as decodeText passes them, the result has 8 bytes.
        int size = sizeSeed * 4 + 8;
        int value = valueSeed * 3 + 104;
        byte[] table = bufferOne;
        int position = 3 - offsetSeed * 3;
        byte[] bytes = new byte[size];
        int index = 0;
        if (table == null) {
            value = value + position + 3;
        }
        while (true) {
            int nextIndex = index + 1;
            bytes[index] = (byte) value;
            position++;
            if (nextIndex == size) {
                return new String(bytes, 0);
            }
            byte delta = table[position];
            index = nextIndex;
            value = value + delta + 3;
        }
    }

    // Decodes an encoded string literal; the first character is the key.
    private static String decodeText(String encoded) {
        try {
            Object source = encoded;
            // On the odd-step path, a no-argument Object method named by decodeLabel is first
            // invoked by reflection. The cause of any failure is rethrown, so the original
            // throwable surfaces.
            int step = stateA + 125;
            stateB = step % 128;
            int index = 1;
            decode: {
                if (step % 2 != 0) {
                    boolean present;
                    try {
                        Class<Object> type = Object.class;
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        ((Integer) type.getMethod(decodeLabel(zero, zeroCopy, (byte) zeroCopy), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                        present = encoded != null;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if (!present) {
                        break decode;
                    }
                } else if (encoded == null) {
                    break decode;
                }
                source = encoded.toCharArray();
                int next = stateB + 95;
                stateA = next % 128;
            }
            char[] chars = (char[]) source;
            char first = chars[0];
            char[] result = new char[chars.length - 1];
            for (; index < chars.length; index++) {
                int loopStep = stateA + 113;
                stateB = loopStep % 128;
                // Output character i - 1 is input character i XOR i * key XOR seedKey, cut to a
                // char. Only the low 16 bits of seedKey matter, and the result is one character
                // shorter than the input.
                result[index - 1] = (char) (int) (chars[index] ^ index * first ^ seedKey);
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void open(int slot) throws CodedException {
        try {
            int current = stateB;
            int low = current & 0x3b;
            int high = current | 0x3b;
            int sum = (low & high) + (low | high);
            stateA = sum % 128;
            // Only slots 0 and 1 get past these checks. Other values fall through to the
            // IllegalArgumentException below.
            if (slot >= 0) {
                int next = ((current ^ 0x59 | current & 0x59) << 1) - ~-(~current & 0x59 | current & ~0x59) - 1;
                stateA = next % 128;
                if (slot <= 1) {
                    // A second open on the same instance is refused, so an existing native handle
                    // is never replaced.
                    if (handle != null) {
                        throw new IllegalStateException(decodeText("").intern());
                    }
                    PointerByReference reference = new PointerByReference();
                    // super.getConfig() is the SyncChannel configuration, here cast to NativeCard.
                    // It is not this class's override, which would return the token handle
                    // instead.
                    int result = handleFactory.create(reference, ((NativeCard) super.getConfig()).getHandle(), slot);
                    try {
                        ResultUtil.check(result);
                    } catch (ConnectException e) {
                        int code = e.getCode();
                        String message;
                        try {
                            Class type = ConnectException.class;
                            // The byte at index 3 of bufferTwo, plus one, is used as both size and
                            // value seed. The method named by the result is invoked with no
                            // arguments on the caught exception to get its message.
                            byte length = (byte) (bufferTwo[3] + 1);
                            message = (String) type.getMethod(decodeBytes(length, (byte) length, (byte) bufferTwo[3]), (Class<?>[]) null).invoke(e, (Object[]) null);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        // The ConnectException's code, message and the exception itself are
                        // carried into a CodedException with code 1010.
                        throw new CodedException(1010, code, e, message, new Object[0]);
                    }
                    int afterCheck = stateB;
                    int mixed = ((afterCheck ^ 0x41 | afterCheck & 0x41) << 1) - (~afterCheck & 0x41 | afterCheck & ~0x41);
                    stateA = mixed % 128;
                    // The pointer is wrapped only after ResultUtil.check returns normally, so a
                    // failed create leaves handle null.
                    Pointer pointer = reference.getValue();
                    handle = new TokenHandle(pointer);
                    int afterOpen = stateB;
                    int toggled = afterOpen & ~0x15 | ~afterOpen & 0x15;
                    int carry = -(-((afterOpen & 0x15) << 1));
                    int total = (toggled & carry) + (carry | toggled);
                    int reduced = total % 128;
                    stateA = reduced;
                    int masked = reduced & 0x67;
                    int merged = -(-(reduced ^ 0x67 | masked));
                    int check = (masked & merged) + (merged | masked);
                    stateB = check % 128;
                    if (check % 2 == 0) {
                        return;
                    }
                    throw new NullPointerException();
                }
            }
            throw new IllegalArgumentException(decodeText("").intern());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public ByteSource getConfig() {
        int current = stateA;
        int mixed = (current & ~0x39 | ~current & 0x39) - ~-(-((current & 0x39) << 1)) - 1;
        int next = mixed % 128;
        stateB = next;
        missing: {
            if (mixed % 2 != 0) {
                TokenHandle pending = this.handle;
                int trap = 39 / 0;
                if (pending == null) {
                    break missing;
                }
            } else if (this.handle == null) {
                break missing;
            }
            TokenHandle result = this.handle;
            next += 53;
            int check = next - 1 - 0 - 1;
            stateA = check % 128;
            if (check % 2 == 0) {
                int trap = 13 / 0;
            }
            return result;
        }
        // Reached when open has not yet stored a handle.
        throw new IllegalStateException(decodeText("").intern());
    }

    /**
     * T is inferred as an unchecked type at each call site, so checked throwables pass without
     * being declared. The RuntimeException return type lets callers write throw rethrow(...) to
     * satisfy flow analysis, though the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

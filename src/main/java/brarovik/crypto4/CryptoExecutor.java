/*
 * Connects a card context and a listener to the native cipher: execute validates the two keys,
 * then executeInternal passes the native handles of the context, listener and both keys to
 * CipherEngine.runCipher and gives its status code to ResultUtil.check. Once the argument checks
 * pass, KeyUtil.reset is called whether validation fails or the cipher run returns or throws.
 * Static counters shared across the class are advanced on each call, and class loading throws
 * unless the initial sum is even. Error messages are assembled by decodeText from slices of the
 * static table.
 */
package brarovik.crypto4;

import brarovik.codec5.ResultUtil;
import brarovik.crypto3.ConnectException;
import brarovik.types.Session;
import brarovik.types.TokenException;
import brarovik.runtime.ServiceException;
import brarovik.crypto.CryptoException;
import brarovik.storage.OtpStorageException;
import brarovik.ui.ByteSource;
import brarovik.ui.Listener;
import util.crypto.store.NativeCard;
import util.crypto.store.NativeHandle;
import util.crypto.store2.EntryRegistry;
import util.crypto.store2.EntryValidator;
import util.crypto.store2.NativeKey;
import util.crypto.token.KeyUtil;

import java.io.UnsupportedEncodingException;

import static brarovik.codec5.Checks.requireAllNonNull;

/**
 * Runs the native cipher over two keys, validating them first if asked.
 */
public class CryptoExecutor {
    /**
     * Char pool that decodeText slices messages from; filled by initTable.
     */
    private static char[] table;
    private static CipherEngine engine;
    private Listener handler;
    private Session session;
    private ByteSource context;
    // Counters that every call advances; some paths fail when they come out odd.
    private static int counter=1;
    private static int phase;

    static {
        // initTable runs first so table is set before any message is decoded; engine is read from
        // CipherEngine.instance, which loads that class.
        initTable();
        engine = CipherEngine.instance;
        int current = counter;
        int low = current & 0x29;
        int mixed = (current | 0x29) & ~low;
        int doubled = -(-(low << 1));
        // mixed is c ^ 0x29 and the sum is counter + 41; counter 1 gives 42, which is even, so
        // loading completes, while an odd sum stops it through throw null.
        int sum = (mixed ^ doubled) + ((mixed & doubled) << 1);
        phase = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
    }

    /**
     * Each null argument gets its own message, decoded with reverse false for context and true for
     * handler; session starts as null.
     */
    public CryptoExecutor(ByteSource context, Listener handler) {
        if(context == null) {
            throw new IllegalArgumentException(decodeText(false, "", new int[]{}).intern());
        } else if(handler == null) {
            throw new IllegalArgumentException(decodeText(true, "", new int[]{}).intern());
        } else {
            this.context = context;
            this.handler = handler;
            this.session = null;
        }
    }

    public void execute(NativeKey first, NativeKey second) throws TokenException, ServiceException, CryptoException, OtpStorageException, ConnectException {
        int current = phase;
        int low = current & 0x19;
        int mixed = (current | 0x19) & ~low;
        int doubled = -(-(low << 1));
        // (m & d) + (m | d) is m + d, so counter becomes (phase + 25) % 128; phase 42 gives 67.
        int sum = (mixed & doubled) + (mixed | doubled);
        counter = sum % 128;
        // Always validates; calling executeInternal with false skips the EntryValidator check.
        this.executeInternal(first, second, true);
        int step = counter + 23;
        phase = step % 128;
    }

    public void executeInternal(NativeKey first, NativeKey second, boolean validate) throws TokenException, ServiceException, CryptoException, OtpStorageException, ConnectException {
        int step = counter + 76 - 1;
        phase = step % 128;
        // Both keys and their handles must be non-null; these checks come before any
        // KeyUtil.reset, so a failure here makes no reset.
        requireAllNonNull(first);
        requireAllNonNull(second);
        requireAllNonNull(first.getHandle());
        requireAllNonNull(second.getHandle());
        if(validate) {
            try {
                (new EntryValidator(EntryRegistry.getEntries())).validate(first, second);
            } catch (Throwable e) {
                // Resets before rethrowing; the precise rethrow keeps e within the checked types
                // this method declares.
                KeyUtil.reset();
                throw e;
            }

            int current = phase;
            int mixed = current ^ 0x31;
            int doubled = (current & 0x31 | mixed) << 1;
            int negated = -mixed;
            // doubled + negated reduces to phase + 49.
            int sum = (doubled ^ negated) + ((doubled & negated) << 1);
            counter = sum % 128;
        }

        try {
            // The context must be a NativeCard and the handler a NativeHandle, or the cast throws
            // ClassCastException; runCipher returns -100 when the native run fails with an
            // IOException, and that code also goes to ResultUtil.check.
            ResultUtil.check(engine.runCipher(((NativeCard)this.context).getHandle(), ((NativeHandle)this.handler).getHandle(), first.getHandle(), second.getHandle()));
        } finally {
            // Runs whether runCipher or check returns or throws, so KeyUtil.reset follows every
            // cipher attempt.
            KeyUtil.reset();
        }

        int current = phase;
        int next = current + 99;
        counter = next % 128;
        int doubled = (current | 0xf) << 1;
        int negated = -(~current & 0xf | current & ~0xf);
        // 2(d | n) - (n ^ d) is d + n, that is phase + 15, replacing the counter value set from
        // phase + 99 above.
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        counter = sum % 128;
    }

    /**
     * Public, so a later call replaces the table that every decodeText call reads.
     */
    public static void initTable() {
        table = new char[]{};
    }

    private static String decodeText(boolean reverse, String mask, int[] params) {
        byte[] maskBytes = null;
        if (mask != null) {
            int step = phase + 109;
            counter = step % 128;
            try {
                maskBytes = mask.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw throwAny(e);
            }
        }
        // params holds start offset, length, shift and rotation in that order; length chars are
        // copied out of table from start.
        int start = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] source = table;
        char[] chars = new char[length];
        System.arraycopy(source, start, chars, 0, length);
        if (maskBytes != null) {
            char[] decoded = new char[length];
            char previous = '\0';
            // With a mask, each char becomes twice its value plus 1 when the mask byte is exactly
            // 1, minus the previous result: chars {3, 5} with mask bytes {1, 0} give 7, then 10 -
            // 7 = 3.
            for (int index = 0; index < length; index++) {
                if (maskBytes[index] == 1) {
                    decoded[index] = (char) ((chars[index] << 1) + 1 - previous);
                } else {
                    decoded[index] = (char) ((chars[index] << 1) - previous);
                }
                previous = decoded[index];
            }
            chars = decoded;
        }
        if (rotation > 0) {
            int step = phase + 113;
            counter = step % 128;
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            // Rotates left by rotation places: length 5 with rotation 2 turns abcde into cdeab.
            int rest = length - rotation;
            System.arraycopy(copy, 0, chars, rest, rotation);
            System.arraycopy(copy, rotation, chars, 0, rest);
        }
        if (reverse) {
            char[] reversed = new char[length];
            int index = 0;
            while (index < length) {
                // phase is not changed in the loop, so every position takes the same branch; an
                // odd step gives a plain reversal.
                int step = phase + 9;
                counter = step % 128;
                if (step % 2 != 0) {
                    reversed[index] = chars[length - index - 1];
                    index++;
                    continue;
                }
                reversed[index] = chars[(length << index) - 1];
                index += 7;
            }
            chars = reversed;
        }
        if (shift > 0) {
            for (int index = 0; index < length; index++) {
                // The shift is subtracted from each char last, after unmasking, rotation and
                // reversal.
                chars[index] -= params[2];
            }
        }
        return new String(chars);
    }

    /**
     * Same unchecked rethrow as in TokenSet; here it lets the checked UnsupportedEncodingException
     * leave decodeText undeclared.
     */
    private static <T extends Throwable> RuntimeException throwAny(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

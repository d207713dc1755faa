/*
 * Holds a byte source and a listener and moves a native key through the shared NativeBridge.
 * transfer first asks the bridge to check the session's native handle. When that check returns
 * false, it transmits the session, config and key handles and passes the resulting code to
 * ResultCodes.verify. When the check returns true, it throws IllegalStateException. The session
 * must be a NativeCard and the config a NativeHandle, or the casts in transfer fail. decodeKey has
 * to be set by initKey before decode runs, and the static initializer does this at class load.
 */
package brarovik.session3;

import brarovik.codec5.ResultCodes;
import brarovik.codec5.StringDecoder;
import brarovik.runtime.CodedException;
import brarovik.ui.ByteSource;
import brarovik.ui.Listener;

import util.crypto.store2.NativeKey;
import util.crypto.store.NativeCard;
import util.crypto.store.NativeHandle;

public class SessionHandler {

    private static int decodeKey;
    private static int stateA;
    private static NativeBridge handler;
    private static int stateB;
    public ByteSource session;
    public Listener config;

    static {
        stateB = 1;
        initKey();
        handler = NativeBridge.instance;
        int state = SessionHandler.stateA;
        int inverted = state ^ 0x1f;
        int doubled = (state & 0x1f | inverted) << 1;
        int negated = -inverted;
        int next = (doubled ^ negated) + ((doubled & negated) << 1);
        stateB = next % 128;
        int parity = next % 2;
    }

    /**
     * Any ByteSource and Listener are accepted here, but transfer later casts them to NativeCard
     * and NativeHandle.
     */
    public SessionHandler(ByteSource session, Listener config) {
        StringDecoder.requireAllNonNull(session);
        StringDecoder.requireAllNonNull(config);
        this.session = session;
        this.config = config;
    }

    // Shifts every char by the given value minus the key, then optionally rotates and reverses the result.
    private static String decode(int encoding, int value, int length, String cipher, boolean reverse) {
        int index = 0;
        char[] chars = cipher != null ? cipher.toCharArray() : null;
        char[] buffer = new char[length];

        // Each output char is the input char plus value minus decodeKey, truncated to 16 bits;
        // with value 276 and decodeKey 183, every char rises by 93. cipher must hold at least
        // length chars.
        for (int i = 0; i < length; i++) {
            buffer[i] = (char) (chars[i] + value);
            buffer[i] -= decodeKey;
            int next = stateB + 67;
            stateA = next % 128;
            int parity = next % 2;
        }

        // A positive encoding rotates left by that many places, so the first encoding chars move
        // to the end: for length 5 and encoding 2, abcde becomes cdeab. encoding must not exceed
        // length.
        if (encoding > 0) {
            int next = stateB + 105;
            stateA = next % 128;
            int parity = next % 2;
            char[] transposed = new char[length];
            System.arraycopy(buffer, 0, transposed, 0, length);
            int tailIndex = length - encoding;
            System.arraycopy(transposed, 0, buffer, tailIndex, encoding);
            System.arraycopy(transposed, encoding, buffer, 0, tailIndex);
        }

        // Reversal runs after the rotation, so the example above ends as baedc.
        if (reverse == true) {
            int next = stateA + 91;
            stateB = next % 128;
            int parity = next % 2;
            char[] reversed = new char[length];

            for (; index < length; index++) {
                int step = stateA + 9;
                stateB = step % 128;
                int stepParity = step % 2;
                reversed[index] = buffer[length - index - 1];
            }

            buffer = reversed;
        }

        return new String(buffer);
    }

    public void transfer(NativeKey key) throws CodedException {
        int current = stateB;
        int next = (current ^ 0x79) + ((current & 0x79) << 1);
        stateA = next % 128;
        checked: {
            if ((next % 2 != 0 ? 0 : 1) != 0) {
                StringDecoder.requireAllNonNull(key);
                StringDecoder.requireAllNonNull(key.getHandle());
                // A true check skips the transmit and falls through to the IllegalStateException
                // at the end.
                if (handler.check(((NativeCard) session).getHandle())) {
                    break checked;
                }
            } else {
                Object[] args = new Object[0];
                args[1] = key;
                StringDecoder.requireAllNonNull(args);
                Object[] handles = new Object[0];
                handles[1] = key.getHandle();
                StringDecoder.requireAllNonNull(handles);
                if (handler.check(((NativeCard) session).getHandle())) {
                    break checked;
                }
            }
            // transfer returns normally only when ResultCodes.verify accepts the code returned by
            // transmit.
            ResultCodes.verify(handler.transmit(((NativeCard) session).getHandle(), ((NativeHandle) config).getHandle(), key.getHandle()));
            int state = stateB;
            int masked = state & 0x5d;
            int mixed = ((state ^ 0x5d | masked) << 1) - ~-((state | 0x5d) & ~masked) - 1;
            stateA = mixed % 128;
            int parity = mixed % 2;
            return;
        }
        // Reached only through the two breaks, that is, only when the bridge reports the session
        // handle as checked.
        throw new IllegalStateException(decode(11, 276, 32, "", true).intern());
    }

    /**
     * Sets the value decode subtracts from every char; running it at class load means decode sees
     * 183 and not the default 0.
     */
    public static void initKey() {
        decodeKey = 183;
    }

}

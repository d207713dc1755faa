/*
 * Serves as a CredentialSource for fingerprint use. getCredential hands out a lazily made
 * SecureStore, getSecondaryHelper a lazily made FingerprintAuthHandler, and isEnabled and
 * isSupported delegate to a support object picked by API level. The first constructor call
 * registers one shared event handler and callback. Methods also step the static counters sequence
 * and residue, and in several methods the parity of a counter decides between returning and
 * throwing NullPointerException.
 */
package brarovik.fingerprint2;

import android.os.Build;

import brarovik.checks.Checks;
import brarovik.store3.Credential;
import brarovik.store3.CredentialSource;
import brarovik.store3.StoreFactory;
import brarovik.fingerprintsupport.FingerprintEventCallback;
import brarovik.fingerprintsupport.FingerprintEventHandler;
import brarovik.fingerprintsupport.FingerprintEvents;
import brarovik.fingerprintsupport.FingerprintSupport;
import util.fingerprint2.FingerprintAuthHandler;
import util.auth.fingerprint.impl.FingerprintManagerSupport;
import util.fingerprint2.SecureStore;

/**
 * Fingerprint Manager
 *
 */
@Deprecated
public class FingerprintManagerImpl implements CredentialSource {
    /**
     * Source characters for decode, which copies params[1] of them starting at index params[0].
     */
    private static char[] charTable;
    /**
     * sequence and residue are static counters shared by every instance. Each method sets one from
     * the other plus a constant, modulo 128, so both stay within 0 to 127.
     */
    private static int sequence = 1;
    private static FingerprintEventHandler eventHandler;
    private static FingerprintEventCallback eventCallback;
    private static int residue;
    private FingerprintCancelCompat impl;
    /**
     * Replaced on every isEnabled or isSupported call by the support class chosen for the API
     * level.
     */
    private FingerprintSupport support;
    private FingerprintAuthHandler lazyHelper;

    static {
        initCharTable();
        eventHandler = null;
        eventCallback = null;
        // Because sequence starts at 1, step is 18 and residue starts at 18.
        int step = sequence + 17;
        residue = step % 128;
        int parity = step % 2;
    }

    private FingerprintManagerImpl(StoreFactory storeFactory) {
        // The static null check limits registration to the first instance; later instances share
        // the same handler and callback.
        if (eventHandler == null) {
            eventHandler = new FingerprintEventHandler();
            eventCallback = new FingerprintEventCallback();
            FingerprintEvents.Companion.register(eventHandler, eventCallback);
        }
    }

    public static FingerprintManagerImpl create(StoreFactory storeFactory) {
        Checks.checkNotNull(storeFactory, decode(true,
                "",
                new int[]{}).intern());
        FingerprintManagerImpl manager = new FingerprintManagerImpl(storeFactory);
        int step = sequence + 107;
        residue = step % 128;
        int parity = step % 2;
        return manager;
    }

    /**
     * Decodes an entry of the obfuscated character table.
     */
    private static String decode(boolean reverse, String key, int[] params) {
        try {
            Object source = key;
            int seq = sequence;
            int step = seq + 105;
            residue = step % 128;
            int parity = step % 2;
            // A non-null key becomes ISO-8859-1 bytes; a null key leaves bytes null and skips the
            // per-character pass.
            if ((key != null ? 48 : 93) != 93) {
                seq += 7;
                residue = seq % 128;
                int keyParity = seq % 2;
                source = key.getBytes("ISO-8859-1");
            }
            byte[] bytes = (byte[]) source;
            int start = 0;
            // params holds offset, length, shift and rotation in that order, and the result always
            // has length characters.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charTable;
            char[] chars = new char[length];
            System.arraycopy(table, offset, chars, 0, length);
            if (bytes != null) {
                char[] buffer = new char[length];
                char previous = '\0';
                for (int index = 0; index < length; index++) {
                    // Each output char is twice the table char minus the previous output char,
                    // plus one where the key byte is 1. For example, table chars 5 and 7 with key
                    // bytes 1 and 0 give 11, then 14 - 11 = 3.
                    if ((bytes[index] == 1 ? 0 : 1) != 1) {
                        int loopStep = residue + 5;
                        sequence = loopStep % 128;
                        int loopParity = loopStep % 2;
                        buffer[index] = (char) ((chars[index] << 1) + 1 - previous);
                    } else {
                        buffer[index] = (char) ((chars[index] << 1) - previous);
                    }
                    previous = buffer[index];
                }
                chars = buffer;
            }
            if (rotation > 0) {
                int rotateStep = sequence + 5;
                residue = rotateStep % 128;
                int rotateParity = rotateStep % 2;
                char[] buffer = new char[length];
                System.arraycopy(chars, 0, buffer, 0, length);
                // This is a left rotation: for length 5 and rotation 2, abcde becomes cdeab.
                int split = length - rotation;
                System.arraycopy(buffer, 0, chars, split, rotation);
                System.arraycopy(buffer, rotation, chars, 0, split);
            }
            if (reverse) {
                int reverseStep = residue + 65;
                sequence = reverseStep % 128;
                if (reverseStep % 2 == 0) {}
                char[] buffer = new char[length];
                for (int index = 0; (index < length ? 0 : 1) != 1; index++) {
                    int loopStep = sequence + 53;
                    residue = loopStep % 128;
                    int loopParity = loopStep % 2;
                    buffer[index] = chars[length - index - 1];
                }
                chars = buffer;
            }
            // Subtracts shift from each char; when shiftStep is even, the first char is left as it
            // is.
            if (shift > 0) {
                int shiftStep = residue + 29;
                sequence = shiftStep % 128;
                if (shiftStep % 2 == 0) {
                    start = 1;
                }
                while (start < length) {
                    chars[start] -= params[2];
                    start++;
                    int loopStep = sequence + 43;
                    residue = loopStep % 128;
                    int loopParity = loopStep % 2;
                }
            }
            return new String(chars);
        } catch (Throwable thrown) {
            // Any Throwable, including the checked encoding exception from getBytes, leaves
            // through sneakyThrow unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Credential getCredential() {
        int step = residue + 103;
        sequence = step % 128;
        int parity = step % 2;
        FingerprintCancelCompat implementation = getImplementation();
        int nextStep = sequence + 85;
        residue = nextStep % 128;
        int nextParity = nextStep % 2;
        return implementation;
    }

    @Override
    public boolean isEnabled() {
        int step;
        // API 23 and up gets FingerprintManagerSupport and older levels get the base
        // FingerprintSupport; the choice is stored in support before the call.
        if (Build.VERSION.SDK_INT >= 23) {
            support = new FingerprintManagerSupport();
            step = sequence + 37;
        } else {
            support = new FingerprintSupport();
            step = sequence + 51;
        }
        residue = step % 128;
        int parity = step % 2;
        return support.isEnabled();
    }

    public FingerprintCancelCompat getImplementation() {
        // The parity of step decides the outcome. An odd step returns the lazily made SecureStore;
        // an even step reaches throw null, which throws NullPointerException. For example, residue
        // 18 gives step 97, which is odd, so impl is returned.
        int step = residue + 79;
        sequence = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            if (impl == null) {
                impl = new SecureStore();
                int nextStep = sequence + 65;
                residue = nextStep % 128;
                int nextParity = nextStep % 2;
            }
            return impl;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Both checks read sequence, which this method does not change between them, so both pass only
     * when sequence is odd. For example, sequence 1 gives steps 100 and 4, both even, and the
     * helper is returned; an even sequence ends in NullPointerException.
     */
    public synchronized FingerprintAuthenticator getSecondaryHelper() {
        int step = sequence + 99;
        residue = step % 128;
        int parity = step % 2;
        int zero = 0;
        if ((parity != 0 ? 0 : 1) != 0) {
            if (lazyHelper == null) {
                lazyHelper = new FingerprintAuthHandler(this);
            }
            FingerprintAuthHandler helper = lazyHelper;
            int nextStep = sequence + 3;
            residue = nextStep % 128;
            if ((nextStep % 2 != 0 ? 1 : zero) != 1) {
                return helper;
            }
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    @Override
    public boolean isSupported() {
        int step = sequence + 15;
        residue = step % 128;
        // An odd step compares SDK_INT against 66 instead of 23. The result is returned only when
        // residue plus 99 is odd; otherwise throw null raises NullPointerException.
        if ((step % 2 != 0 ? 38 : 93) != 93 ? Build.VERSION.SDK_INT >= 66 : Build.VERSION.SDK_INT >= 23) {
            support = new FingerprintManagerSupport();
        } else {
            support = new FingerprintSupport();
            int elseStep = sequence + 87;
            residue = elseStep % 128;
            int elseParity = elseStep % 2;
        }
        boolean supported = support.isSupported();
        int nextStep = residue + 99;
        sequence = nextStep % 128;
        if ((nextStep % 2 == 0 ? 90 : 59) == 59) {
            return supported;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    public static void initCharTable() {
        charTable = new char[]{};
    }

    /**
     * The unchecked cast to T lets any Throwable leave without a throws clause. The
     * RuntimeException return type lets callers write throw sneakyThrow(...), so the compiler sees
     * the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

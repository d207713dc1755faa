package brarovik.crypto8;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import brarovik.cipher2.IntOps;
import brarovik.codec5.StringDecoder;
import brarovik.error3.LookupException;
import brarovik.error3.MappingException;
import brarovik.nativelib.CipherLibrary;
import brarovik.nativelib.MemoryLibrary;
import brarovik.runtime.CodedException;
import brarovik.services.NativeHandle;
import brarovik.session.SessionException;
import brarovik.status.StatusCodes;
import util.nativebridge.NativeSession;
import util.nativebridge.TokenProcessor;

public class NativeCipher extends TokenProcessor implements CipherApi {

    private static byte[] nameTable = null;
    private static int nameKey;
    private static int flowCounter;
    private static int flowState;
    private static char[] charTable;
    private static char charKey;

    private Pointer handle;

    static {
        initTable();
        flowCounter = 0;
        flowState = 1;
        charTable = new char[]{};
        charKey = '\u0004';
    }

    public NativeCipher(final NativeSession session) {
        super(session);
        try {
            final PointerByReference result = new PointerByReference();
            final int code = CipherLibrary.INSTANCE.a(session.getHandle(), result);
            try {
                StatusCodes.verify(code);
            } catch (CodedException error) {
                String message;
                try {
                    // the accessor name is stored encoded
                    Class errorClass = CodedException.class;
                    byte seed = (byte) 0;
                    message = (String) errorClass.getMethod(decodeName(seed, seed, seed), null).invoke(error, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                throw new IllegalStateException(message);
            }

            this.handle = result.getValue();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static void initTable() {
        nameTable = new byte[]{};
        nameKey = 171;
    }

    private static String decodeName(int lengthSeed, int offsetSeed, int valueSeed) {
        int index = 3 - offsetSeed * 4;
        byte[] table = NativeCipher.nameTable;
        int value = valueSeed * 4 + 103;
        int length = 10 - lengthSeed * 2;
        byte[] out = new byte[length];
        int pos;
        if (table == null) {
            pos = 0;
            value = value + -length - 7;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0);
            }
            byte delta = table[index];
            pos = next;
            value = value + -delta - 7;
        }
    }

    private static String decodeChars(byte k, int u, String w) {

        char[] b = null;
        if (w != null) {
            b = w.toCharArray();
        }

        char[] table = NativeCipher.charTable;
        char key = NativeCipher.charKey;

        char[] result = new char[u];
        if (u % 2 != 0) {
            int next = flowState + 55;
            flowCounter = next % 128;
            int parity = next % 2;
            u--;
            result[u] = (char) (b[u] - k);
        }
        if ((u > 1 ? 0 : 1) == 0) {
            for (int i = 0; i < u; i += 2) {
                char c = b[i];
                int pair = i + 1;
                char ch = b[pair];
                if (c == ch) {
                    int next = flowState + 19;
                    flowCounter = next % 128;
                    int parity = next % 2;
                    result[i] = (char) (c - k);
                    result[pair] = (char) (ch - k);
                } else {
                    int dc = IntOps.divide(c, key);
                    int ac = IntOps.mod(c, key);

                    int dch = IntOps.divide(ch, key);
                    int ach = IntOps.mod(ch, key);

                    if (ac == ach) {
                        int acc = IntOps.wrapIndex(dc, key);
                        int accc = IntOps.wrapIndex(dch, key);

                        int acccc = IntOps.multiplyAdd(acc, ac, key);
                        int acccch = IntOps.multiplyAdd(accc, ach, key);

                        result[i] = table[acccc];
                        result[pair] = table[acccch];
                    } else if (dc == dch) {
                        int next = flowCounter + 5;
                        flowState = next % 128;
                        int parity = next % 2;

                        int acc = IntOps.wrapIndex(ac, key);
                        int accc = IntOps.wrapIndex(ach, key);

                        int acccc = IntOps.multiplyAdd(dc, acc, key);
                        int acccch = IntOps.multiplyAdd(dch, accc, key);

                        result[i] = table[acccc];
                        result[pair] = table[acccch];
                    } else {
                        int acc = IntOps.multiplyAdd(dc, ach, key);
                        int accc = IntOps.multiplyAdd(dch, ac, key);
                        result[i] = table[acc];
                        result[pair] = table[accc];
                    }
                }
            }
        }
        return new String(result);
    }

    @Override
    public String decrypt(NativeHandle uniqueId)
            throws MappingException, SessionException, LookupException, CodedException {
        final byte[] result = new byte[18];
        final int[] workingLength = new int[1];

        int code = CipherLibrary.INSTANCE.c(handle, uniqueId.getPointer(), result, workingLength);
        StatusCodes.verify(code);

        final String output = new String(result, 0, workingLength[0]);
        int state = flowState;
        int masked = state & 0x27;
        int next = masked + (state ^ 0x27 | masked);
        flowCounter = next % 128;
        if (next % 2 == 0) {
            return output;
        }
        try {
            int trap = 66 / 0;
            return output;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public String encrypt(NativeHandle uniqueId, String keyUsageRequestGuid, String keyHandle, int[] attributeCodes,
            byte[][] attributeValues)
                    throws MappingException, SessionException, LookupException, CodedException {
        int state = flowState;
        int sum = ((state | 0x5c) << 1) - (state ^ 0x5c);
        int next = ~sum + ((sum & ~0) << 1);
        flowCounter = next % 128;
        int parity = next % 2;
        StringDecoder.requireNonNull(keyUsageRequestGuid);

        int total;
        if (attributeCodes != null) {
            int counter = flowCounter;
            int mixed = ((counter ^ 0x19 | counter & 0x19) << 1) - ~-(~counter & 0x19 | counter & ~0x19) - 1;
            int reduced = mixed % 128;
            flowState = reduced;
            if (mixed % 2 == 0) {
                total = attributeCodes.length;
                try {
                    int trap = 95 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                total = attributeCodes.length;
            }
            int shifted = ((reduced | 0x3c) << 1) - (reduced ^ 0x3c);
            int stepped = (shifted & ~0) + (shifted | 0xffffffff);
            flowCounter = stepped % 128;
            int stepParity = stepped % 2;
        } else {
            int current = flowState;
            int masked = current & 0x69;
            int stepped = masked - ~(current ^ 0x69 | masked) - 1;
            flowCounter = stepped % 128;
            int stepParity = stepped % 2;
            total = 0;
        }

        int fullLength;
        if (attributeValues != null) {
            int current = flowState;
            int raised = current + 116;
            int stepped = (raised & ~0) + (raised | 0xffffffff);
            flowCounter = stepped % 128;
            int stepParity = stepped % 2;

            fullLength = attributeValues.length;
            int masked = current & 0x7b;
            int mixed = ((current ^ 0x7b | masked) << 1) - ((current | 0x7b) & ~masked);
            flowCounter = mixed % 128;
            int mixedParity = mixed % 2;
        } else {
            int stepped = flowState + 115;
            flowCounter = stepped % 128;
            int stepParity = stepped % 2;
            fullLength = 0;
        }

        if (total != fullLength) {
            throw new IllegalStateException(decodeChars((byte) 126, 13, "").intern());
        }
        // one extent more than there are attribute values
        final int[] keyValueExtents = new int[(fullLength & 1) + (fullLength | 1)];
        final byte[] keyValues = StringDecoder.flatten(attributeValues, keyValueExtents);

        final byte[] result = new byte[18];
        final int[] workingLength = new int[1];
        final byte[] output = StringDecoder.toBytes(keyHandle);
        final byte[] tmpGuid = StringDecoder.toBytes(keyUsageRequestGuid);

        int code = CipherLibrary.INSTANCE.b(handle, uniqueId.getPointer(), tmpGuid, output, attributeCodes, keyValues,
                keyValueExtents, total, result, workingLength);
        StatusCodes.verify(code);

        final String value = new String(result, 0, workingLength[0]);
        int lastCounter = flowCounter;
        int lastMasked = lastCounter & 0x65;
        int lastNext = lastMasked + (lastCounter ^ 0x65 | lastMasked);
        flowState = lastNext % 128;
        int lastParity = lastNext % 2;
        return value;
    }

    @Override
    public void finalize() {
        try {
            int counter = flowCounter;
            int masked = counter & 3;
            int next = masked + (counter ^ 3 | masked);
            flowState = next % 128;
            int parity = next % 2;
            Throwable failure;
            release: {
                Pointer current;
                int marker;
                try {
                    current = this.handle;
                    marker = current != null ? 77 : 95;
                } catch (Throwable e) {
                    failure = e;
                    break release;
                }
                if (marker != 95) {
                    counter += 103;
                    flowState = counter % 128;
                    int counterParity = counter % 2;
                    try {
                        // releases the native handle
                        MemoryLibrary.INSTANCE.a(current);
                        this.handle = null;
                    } catch (Throwable e) {
                        failure = e;
                        break release;
                    }
                    int state = flowState;
                    int mixed = ((state ^ 0x33 | state & 0x33) << 1) - (~state & 0x33 | state & ~0x33);
                    flowCounter = mixed % 128;
                    int mixedParity = mixed % 2;
                }
                try {
                    super.finalize();
                } catch (Throwable e) {
                    int stepped = flowCounter + 24 - 1;
                    flowState = stepped % 128;
                    int stepParity = stepped % 2;
                    return;
                }
                int lastCounter = flowCounter;
                int flipped = lastCounter & ~0x73 | ~lastCounter & 0x73;
                int doubled = -(-((lastCounter & 0x73) << 1));
                int combined = ((flipped | doubled) << 1) - (doubled ^ flipped);
                flowState = combined % 128;
                int combinedParity = combined % 2;
                int stepped = flowCounter + 24 - 1;
                flowState = stepped % 128;
                int stepParity = stepped % 2;
                return;
            }
            try {
                super.finalize();
            } catch (Throwable ignored) {
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

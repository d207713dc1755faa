/*
 * Wraps a KeyCipher, created in the constructor, and sends encryption, decryption, plain-mode
 * encoding and signature checks to it, adding only argument and state checks around the calls.
 * setConfig reads the Algorithm from a Settings2 under the shared LOCK and loads the cipher
 * configuration. verify later passes that algorithm on. Each call moves the static counters
 * flowIndex and flowStep forward modulo 128, and their parity picks the branch to run. A static
 * initializer fills the lookup tables and ALIAS once, before any instance exists.
 */
package util.cipher2;

import brarovik.error.CryptoException;
import util.crypto.keystore.Algorithm;
import util.crypto.keystore.StreamFactory;

class CipherEngine extends AbstractSecureStore {
    // Opaque-predicate state that only steers the obfuscated control flow.
    private static int flowIndex;
    private static int flowStep;
    private static int nameSeed;
    private static byte[] nameTable;
    private static boolean charMode;
    private static char[] charTable;
    private static int charOffset;
    private static boolean byteMode;
    /**
     * Created once per instance and never replaced; resetState and initKey clear or reset this
     * same object.
     */
    private final KeyCipher keyCipher;
    /**
     * Null until setConfig runs, then never null, because a null context from the settings is
     * replaced by Algorithm.DEFAULT.
     */
    private Algorithm algorithm;
    private static final byte[] ALIAS_BYTES;
    private static final String ALIAS;

    public CipherEngine(String name) throws CryptoException {
        super(name);
        this.keyCipher = new KeyCipher(buildKeyName());
    }

    @Override
    public final void resetState() {
        int state = flowIndex;
        // XOR plus twice the AND of two values equals their sum, so next is flowIndex + 83; for
        // flowIndex 0 that is 83, which is odd, so the first branch runs.
        int next = (state ^ 83) + ((state & 83) << 1);
        flowStep = next % 128;
        if (next % 2 != 0) {
            this.keyCipher.clearKeys();
        } else {
            this.keyCipher.clearKeys();
            int trap = 69 / 0;
        }
        int step = flowStep;
        // Same sum identity: the new flowIndex is flowStep + 125 reduced modulo 128, so it stays
        // in 0..127.
        flowIndex = ((step & 125) + (step | 125)) % 128;
    }

    @Override
    public final int maxKeyLength() {
        int step = flowStep;
        flowIndex = ((step ^ 31) + ((step & 31) << 1)) % 128;
        // next is flowStep + 71, so an odd flowStep gives an even sum and the method returns
        // Integer.MAX_VALUE.
        int next = (step & 71) + (step | 71);
        flowIndex = next % 128;
        if (next % 2 == 0) {
            return Integer.MAX_VALUE;
        }
        throw null;
    }

    @Override
    public final String keyAlias() {
        int step = (flowIndex + 81) % 128;
        flowStep = step;
        // ALIAS is built once in the static initializer from ALIAS_BYTES, so every call returns
        // the same instance.
        String alias = ALIAS;
        flowIndex = ((step & 69) + (step | 69)) % 128;
        return alias;
    }

    @Override
    public final void initKey(String name) throws CryptoException {
        int next = flowStep + 31;
        flowIndex = next % 128;
        if (next % 2 == 0) {
            // The name argument is not used; the cipher is reset with the name from buildKeyName()
            // instead.
            this.keyCipher.reset(buildKeyName());
            return;
        }
        this.keyCipher.reset(buildKeyName());
        throw null;
    }

    @Override
    public void setConfig(StreamFactory streamFactory) throws CryptoException {
        // The order of checks matters: a true hasMore() rejects the call before the factory type
        // is looked at, and a factory that is not a Settings2 is rejected with code 10901.
        if (hasMore()) {
            throw new CryptoException(decryptString(null, null, 127, "").intern());
        } else if (!(streamFactory instanceof Settings2)) {
            throw new CryptoException(decryptString(null, null, 127, "").intern(), 10901);
        } else {
            // Holding AbstractSecureStore.LOCK keeps the algorithm update, the config load and the
            // ready flag together for any code that synchronizes on the same lock.
            synchronized (AbstractSecureStore.LOCK) {
                Settings2 settings = (Settings2) streamFactory;
                this.algorithm = settings.getContext();
                if (this.algorithm == null) {
                    this.algorithm = Algorithm.DEFAULT;
                }
                // The original StreamFactory reference is passed on, not the Settings2 cast.
                this.keyCipher.loadConfigLite(buildKeyName(), streamFactory);
                // Set last, so if loadConfigLite throws, ready keeps its old value while algorithm
                // has already changed.
                ready = true;
            }
        }
    }

    // Decodes an obfuscated string by mapping its codes through the character table in reverse order.
    private static String decryptString(int[] codes, String charCodes, int shift, String byteCodes) {
        // Every path fills the result in reverse: output position i reads input element length - 1
        // - i, so for length 3 position 0 reads element 2. The code then looks up the character
        // table and subtracts charOffset.
        try {
            Object byteSource = byteCodes;
            Object charSource = charCodes;
            if (byteCodes != null) {
                flowStep = (flowIndex + 111) % 128;
                byteSource = byteCodes.getBytes("");
            }
            byte[] bytes = (byte[]) byteSource;
            char[] chars = (char[]) (charCodes != null ? charCodes.toCharArray() : charSource);
            char[] table = charTable;
            int offset = charOffset;
            boolean useBytes = byteMode;
            int index = 0;
            // byteMode is tested before charMode, so when both are true, as initTable sets them,
            // the byte path runs.
            if (useBytes) {
                flowIndex = (flowStep + 49) % 128;
                int length = bytes.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    flowIndex = (flowStep + 117) % 128;
                    // The byte path adds shift, while the other two paths subtract it; with the
                    // shift of 127 that every caller passes, a byte of 0 reads table[127].
                    result[index] = (char) (table[bytes[(length - 1) - index] + shift] - offset);
                }
                return new String(result);
            }
            if (charMode) {
                int length = chars.length;
                char[] result = new char[length];
                for (int position = 0; position < length; position++) {
                    result[position] = (char) (table[chars[(length - 1) - position] - shift] - offset);
                }
                return new String(result);
            }
            int length = codes.length;
            char[] result = new char[length];
            for (; index < length; index++) {
                result[index] = (char) (table[codes[(length - 1) - index] - shift] - offset);
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves unchanged through rethrow, which needs no
            // throws clause for it.
            throw rethrow(thrown);
        }
    }

    @Override
    public final byte[] decrypt(byte[] input) throws CryptoException {
        int state = flowIndex;
        // ((state | 23) << 1) - (state ^ 23) also equals state + 23.
        flowStep = (((state | 23) << 1) - (state ^ 23)) % 128;
        byte[] decryptData = this.keyCipher.decryptData(input);
        int next = flowIndex + 26 - 1;
        flowStep = next % 128;
        if (next % 2 != 0) {
            return decryptData;
        }
        throw null;
    }

    @Override
    public final byte[] encrypt(byte[] input) throws CryptoException {
        int next = flowIndex + 89;
        flowStep = next % 128;
        byte[] encrypted;
        // Both branches call encryptSecure; the parity of flowIndex + 89 only picks which branch.
        if (next % 2 != 0) {
            encrypted = this.keyCipher.encryptSecure(input);
        } else {
            encrypted = this.keyCipher.encryptSecure(input);
            int trap = 17 / 0;
        }
        return encrypted;
    }

    @Override
    public final byte[] decodeEntry(byte[] input) throws CryptoException {
        try {
            int state = flowIndex;
            // next equals flowIndex + 87, so an odd flowIndex takes the first branch.
            int next = (state ^ 87) + ((state & 87) << 1);
            flowStep = next % 128;
            byte[] decryptPlain;
            if (next % 2 == 0) {
                decryptPlain = this.keyCipher.decryptPlain(input);
                byte zero = (byte) 0;
                byte copy = zero;
                try {
                    ((Integer) Object.class.getMethod(buildText(zero, copy, copy), null).invoke(null, null)).intValue();
                } catch (Throwable error) {
                    // Method.invoke wraps whatever the invoked method throws, so the wrapped cause
                    // is rethrown when present, otherwise the error itself.
                    Throwable cause = error.getCause();
                    if (cause == null) {
                        throw error;
                    }
                    throw cause;
                }
            } else {
                decryptPlain = this.keyCipher.decryptPlain(input);
            }
            int step = flowIndex + 7;
            flowStep = step % 128;
            if (step % 2 != 0) {
                return decryptPlain;
            }
            throw null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final byte[] prepare(byte[] input) throws CryptoException {
        int step = flowStep;
        // next equals flowStep + 27, the same sum identity.
        int next = ((step | 27) << 1) - (step ^ 27);
        flowIndex = next % 128;
        byte[] encrypted;
        if (next % 2 == 0) {
            encrypted = this.keyCipher.encryptPlain(input);
        } else {
            encrypted = this.keyCipher.encryptPlain(input);
            int trap = 10 / 0;
        }
        // flowStep moves forward only after encryptPlain returns; if it throws, flowStep keeps its
        // old value.
        flowStep = (flowIndex + 29) % 128;
        return encrypted;
    }

    // Rebuilds a method name from the name table for a reflective lookup.
    private static String buildText(short count, byte start, int position) {
        // With count, start and position all 0, the output has 8 bytes, the first is 104, and
        // index starts at 3.
        int length = (count * 4) + 8;
        int value = 104 - (start * 4);
        int index = 3 - (4 * position);
        byte[] table = nameTable;
        byte[] text = new byte[length];
        int written;
        if (table == null) {
            value = value + index + 3;
            written = 0;
        } else {
            written = 0;
        }
        // Each pass writes the current value and then adds table[index] + 3 for the next byte;
        // index is incremented first, so for 8 bytes table[4] through table[10] are read.
        while (true) {
            index++;
            int next = written + 1;
            text[written] = (byte) value;
            if (next == length) {
                // The high-byte String constructor makes each char (0 << 8) | (b & 0xff), so every
                // byte becomes a char from 0 to 255.
                return new String(text, 0);
            }
            value = value + table[index] + 3;
            written = next;
        }
    }

    /**
     * Sets the state decryptString reads: both mode flags on, an offset of 24 and the character
     * table.
     */
    public static void initTable() {
        charMode = true;
        charOffset = 24;
        byteMode = true;
        charTable = new char[0];
    }

    /**
     * Must run before buildText, which reads nameTable.
     */
    private static void initTables() {
        nameTable = new byte[0];
        nameSeed = 77;
    }

    @Override
    public boolean verify(byte[] data, byte[] signature) throws CryptoException {
        try {
            // verify has the opposite precondition from setConfig: hasMore() must be true here.
            flowIndex = (flowStep + 39) % 128;
            if (!hasMore()) {
                throw new CryptoException(decryptString(null, null, 127, "").intern());
            }
            checks: {
                // Null data, empty data, a null signature or an empty signature all leave the
                // labeled block and reach the CryptoException at its end.
                if (data != null) {
                    int state = flowIndex;
                    int next = ((state | 17) << 1) - (state ^ 17);
                    flowStep = next % 128;
                    if (next % 2 == 0) {
                        throw null;
                    }
                    if (data.length != 0 && signature != null) {
                        // This sum uses state, the flowIndex value read earlier, not the flowStep
                        // just written, and equals state + 73.
                        int branch = (state & 73) + (state | 73);
                        flowStep = branch % 128;
                        if (branch % 2 != 0) {
                            if (signature.length == 0) {
                                break checks;
                            }
                        } else {
                            int length = signature.length;
                            byte zero = (byte) 0;
                            byte copy = zero;
                            try {
                                ((Integer) Object.class.getMethod(buildText(zero, copy, copy), null).invoke(null, null)).intValue();
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause == null) {
                                    throw error;
                                }
                                throw cause;
                            }
                            if (length == 0) {
                                break checks;
                            }
                        }
                        boolean verifySignature = this.keyCipher.verifySignature(data, signature, this.algorithm);
                        // finish() runs only after verifySignature returns; if it throws, finish
                        // is skipped.
                        finish();
                        int step = flowStep;
                        int after = (step ^ 23) + ((step & 23) << 1);
                        flowIndex = after % 128;
                        if (after % 2 != 0) {
                            byte zero = (byte) 0;
                            byte copy = zero;
                            try {
                                ((Integer) Object.class.getMethod(buildText(zero, copy, copy), null).invoke(null, null)).intValue();
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause == null) {
                                    throw error;
                                }
                                throw cause;
                            }
                            return verifySignature;
                        }
                        return verifySignature;
                    }
                }
            }
            throw new CryptoException(decryptString(null, null, 127, "").intern());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static {
        try {
            // The order matters: initTables fills nameTable for buildText, and the counters are
            // set before the parity test below.
            initTables();
            flowIndex = 0;
            flowStep = 1;
            initTable();
            ALIAS_BYTES = new byte[0];
            ALIAS = new String(ALIAS_BYTES);
            int state = flowIndex;
            // With flowIndex just set to 0, next is 107, which is odd, so the reflective branch is
            // skipped during class loading and flowStep becomes 107.
            int next = (state & 107) + (state | 107);
            flowStep = next % 128;
            if (next % 2 == 0) {
                byte zero = (byte) 0;
                byte copy = zero;
                try {
                    ((Integer) Object.class.getMethod(buildText(zero, copy, copy), null).invoke(null, null)).intValue();
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause == null) {
                            throw error;
                        }
                        throw cause;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the throwable is thrown as is, checked exceptions
     * included. The RuntimeException return type lets callers write throw rethrow(...) so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

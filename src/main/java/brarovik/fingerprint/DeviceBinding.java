/*
 * Binds a device fingerprint from a DeviceFingerprintConfig to a two-byte check value and turns it
 * into a three-byte header. Both constructors run setup, which encodes the fingerprint once into
 * the inherited encodedData through the inherited buffer. getCachedBytes then derives the check
 * bytes from that encoding, or uses two zero bytes when the config is disabled. serialize writes a
 * flag byte from FingerprintCodec.computeFlags followed by the check bytes, and the stored-data
 * constructor recomputes the check and compares it when asked to verify. The static counters
 * stateA and stateB are shared by every instance and rewritten on each call.
 */
package brarovik.fingerprint;

import java.io.IOException;
import java.util.Arrays;

import brarovik.bytes.ByteArrayUtils;
import brarovik.error.OtpStorageException;
import brarovik.codec7.ByteBlockCodec;
import util.codec.store.SecureFingerprintCodec;
import util.crypto.token.SessionManager;

/**
 * The encodedData, buffer and fingerprint fields used below are not declared here and come from
 * SecureFingerprintCodec.
 */
public class DeviceBinding extends SecureFingerprintCodec {
    // Alternative decoder table; never filled, so the byte table is always used.
    private static short[] shortTable;
    /**
     * Byte table that decodeName reads to build method names; initTables2 fills it from the static
     * initializer.
     */
    private static byte[] auxBytes;
    private static int tableSize2;
    // Rolling counters that drive the scrambled control flow.
    private static int stateA;
    private static int stateB;
    /**
     * decryptString reads this table backwards, starting from an index shifted by indexBase.
     */
    private static byte[] textBytes;
    /**
     * Added to decryptString's first argument to get its first character, so callers pass
     * pre-shifted values.
     */
    private static int charOffset;
    /**
     * Added to decryptString's length argument to give the real character count.
     */
    private static int shiftAmount;
    /**
     * Added to decryptString's index argument to turn it into a position in textBytes.
     */
    private static int indexBase;
    /**
     * Two-byte check value, computed at most once per instance by getCachedBytes and cleared by
     * wipe.
     */
    private byte[] cachedBytes = null;
    /**
     * Supplies the fingerprint, the enabled flag and the flags byte written by serialize.
     */
    private DeviceFingerprintConfig context;

    static {
        // Runs in the static initializer, so auxBytes is filled before any instance method can
        // reach decodeName.
        initTables2();
        stateA = 0;
        stateB = 1;
        textBytes = new byte[]{-33, -78, -30, 41, 118, -34, 29, -117, -28, -32, -33, -20, -71, 30, -117, -31, -24, -73, -73, -23, -76, -16, 113, -13, 97, -54, -78, 8, 9, 87, 4, 96, 17, 96, 93, 9, 3, -56, -101, 4, 92, 83, -11, 5, -54, -78, 15, 96, -57, -107, 91, -70, -94, 95, 93, 3, 14, -5, -29, 44, -32, 48, -32, 107, -98, -24, 70, -52, 56, -122, -96, -32, -38, -36, 62, 39, 125, 23, -48, -24, -110, -113, 33, -114, 26, -121, 26, 19, -113, -115, -46, -43, -114, 22, 29, 123, -117, -48, -40, 21, 23, -123, 37, -124, 111, 0, 0, 0, 0};
        charOffset = -1835575034;
        shiftAmount = 92;
        indexBase = -16597034;
    }

    /**
     * A null config is rejected with IllegalArgumentException, and an IOException from setup is
     * wrapped as OtpStorageException code 3100.
     */
    public DeviceBinding(DeviceFingerprintConfig config) throws OtpStorageException {
        if (config == null) {
            throw new IllegalArgumentException(decryptString((byte)18, -69, (short)51, 16597034, 1835575099).intern());
        } else {
            this.context = config;

            try {
                // context must already be assigned here, because setup reads the fingerprint from
                // it.
                this.setup();
            } catch (IOException e) {
                throw new OtpStorageException(3100, e, decryptString((byte)-45, -55, (short)-51, 16597056, 1835575104).intern());
            }
        }
    }

    /**
     * Encodes only while encodedData is null, so later calls on the same instance change nothing
     * except the shared counters.
     */
    private void setup() throws IOException, OtpStorageException {
        int counter = stateB;
        int step = counter + 109;
        stateA = step % 128;
        if (this.encodedData == null) {
            int doubled = (counter | 0x37) << 1;
            int negated = -(~counter & 0x37 | counter & ~0x37);
            stateA = ((doubled & negated) + (negated | doubled)) % 128;
            // Kept in the inherited fingerprint field before the encoding steps below run.
            com.welrotec.idp.mobile.core.devicefingerprint.a source = this.context.getFingerprint();
            this.fingerprint = source;

            label47: {
                // For any other fingerprint type, the encrypted id is appended only when
                // SessionManager.isReady() holds. For a BoundFingerprint, it is appended only when
                // its isEnabled() returns true.
                if (!(source instanceof BoundFingerprint)) {
                    int current = stateB;
                    int mixed = current ^ 0x4b;
                    int next = ((current & 0x4b | mixed) << 1) - mixed;
                    stateA = next % 128;
                    boolean ready = SessionManager.isReady();
                    if (next % 2 != 0) {
                        boolean proceed;
                        try {
                            int trap = 76 / 0;
                            proceed = ready;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (!proceed) {
                            break label47;
                        }
                    } else if (!ready) {
                        break label47;
                    }
                    this.buffer.appendEncryptedId();
                    int after = stateB;
                    int masked = after & 0x45;
                    stateA = (masked - ~-(-(after ^ 0x45 | masked)) - 1) % 128;
                } else if (((BoundFingerprint) source).isEnabled()) {
                    int current = stateA;
                    int next = (current ^ 0x6d) + ((current & 0x6d) << 1);
                    stateB = next % 128;
                    if (next % 2 == 0) {
                        this.buffer.appendEncryptedId();
                        throw null;
                    }
                    this.buffer.appendEncryptedId();
                }
            }

            // The order is fixed: the optional id, then flush, the fingerprint, finish.
            // encodedData is captured only after finishBuffer.
            this.flushBuffer();
            this.writeFingerprint();
            this.finishBuffer();
            this.encodedData = this.buffer.getData();
            stateA = (stateB + 114 - 0 - 1) % 128;
        }

        int current = stateA;
        int masked = current & 0x27;
        stateB = (((current | 0x27) & ~masked) - ~(masked << 1) - 1) % 128;
    }

    /**
     * Builds a string from textBytes. The first character is first + charOffset. Each further
     * character adds (table byte + offset) XOR key to the previous one. The result is produced by
     * a no-argument Object method, whose name decodeName builds, invoked reflectively on the
     * builder.
     */
    private static String decryptString(byte key, int length, short offset, int index, int first) {
        try {
            StringBuilder builder = new StringBuilder();
            int shift = shiftAmount;
            int count = length + shift;
            // A length of -1 means the real length is stored in the table.
            boolean fromTable = count == -1;
            if (fromTable) {
                byte[] bytes = textBytes;
                if (bytes != null) {
                    count = (byte)(bytes[indexBase + index] + shift);
                } else {
                    count = (short)(shortTable[indexBase + index] + shift);
                }
            }

            // A count of zero or less leaves the builder empty.
            if (count > 0) {
                stateB = (stateA + 31) % 128;
                // Starts at the last byte of the run and moves down one byte per character. When
                // the length came from the table, the start shifts by one to step past the length
                // byte. For example, count 3 without a table length reads index + indexBase + 1
                // and then index + indexBase.
                int position = index + count - 2 + indexBase + (fromTable ? 1 : 0);
                char current = (char)(first + charOffset);
                builder.append(current);

                for (int i = 1; i < count; ++i) {
                    stateB = (stateA + 115) % 128;
                    byte[] bytes = textBytes;
                    int nextPosition;
                    short delta;
                    if (bytes == null) {
                        nextPosition = position - 1;
                        delta = (short)(shortTable[position] + offset);
                    } else {
                        nextPosition = position - 1;
                        delta = (byte)(bytes[position] + offset);
                    }

                    // Character arithmetic wraps at 16 bits, so large deltas simply roll over.
                    current += delta ^ key;
                    position = nextPosition;
                    builder.append(current);
                    stateB = (stateA + 101) % 128;
                }
            }

            try {
                Class<Object> objectClass = Object.class;
                byte zero = (byte)0;
                byte start = zero;
                return (String) objectClass.getMethod(decodeName(zero, start, (byte)(start + 1)), (Class<?>[]) null).invoke(builder, (Object[]) null);
            } catch (Throwable e) {
                // Reflection wraps an exception thrown by the invoked method, so the cause is
                // rethrown to surface the original error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Computes the check value lazily and returns the same array on later calls. It relies on
     * encodedData, which both constructors fill through setup before any caller can get here.
     */
    private byte[] getCachedBytes() {
        int counter = stateB;
        int step = ((counter | 0x23) << 1) - (counter ^ 0x23);
        stateA = step % 128;

        label73: {
            if (step % 2 == 0) {
                if (this.cachedBytes != null) {
                    break label73;
                }
            } else {
                byte[] cached = this.cachedBytes;
                boolean present;
                try {
                    int trap = 27 / 0;
                    present = cached != null;
                } catch (Throwable e) {
                    throw e;
                }
                if (present) {
                    break label73;
                }
            }

            int next;
            if (!this.context.isEnabled()) {
                int current = stateA;
                int value = (0x75 & ~current | current & ~0x75) - ~-(-((current & 0x75) << 1)) - 1;
                stateB = value % 128;
                // A disabled config gets two zero bytes instead of a digest.
                this.cachedBytes = new byte[2];
                int doubled = (current ^ 0x69 | current & 0x69) << 1;
                int negated = -(~current & 0x69 | current & ~0x69);
                next = (doubled & negated) + (negated | doubled);
            } else {
                // Digests the whole encoding down to two bytes.
                this.cachedBytes = ByteBlockCodec.digest(this.encodedData, 2);
                int current = stateA;
                int masked = current & 0x23;
                int merged = current ^ 0x23 | masked;
                next = ((masked | merged) << 1) - (merged ^ masked);
            }
            stateB = next % 128;
        }

        byte[] result = this.cachedBytes;
        int current = stateA;
        int sum = (current ^ 0x2e) + ((current & 0x2e) << 1);
        stateB = ((sum & ~0) + (sum | 0xffffffff)) % 128;
        return result;
    }

    @Override
    public void wipe() {
        try {
            stateA = (stateB + 115 - 1 - 1) % 128;
            super.wipe();
            // Clears the cached check bytes in place after the inherited wipe.
            ByteArrayUtils.clearBytes(this.cachedBytes);
            int next = stateA + 33;
            stateB = next % 128;
            if (next % 2 == 0) {
                try {
                    Class<Object> objectClass = Object.class;
                    byte first = (byte)(auxBytes[16] - 1);
                    byte second = (byte)(first - 1);
                    ((Integer) objectClass.getMethod(decodeName(first, second, (byte) second), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                    return;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Output layout is [flags, check0, check1]. With flags F and check bytes a and b, the result
     * is {F, a, b}, which is the header the second constructor expects.
     */
    public byte[] serialize() {
        int current = stateA;
        stateB = ((current ^ 0x35) + ((current & 0x35) << 1)) % 128;
        byte[] result = new byte[3];
        result[0] = FingerprintCodec.computeFlags(this.context);
        System.arraycopy(this.getCachedBytes(), 0, result, 1, 2);
        int after = stateB;
        int doubled = ((after | 0x48) << 1) - (after ^ 0x48);
        stateA = ((doubled & ~0) + (doubled | 0xffffffff)) % 128;
        return result;
    }

    /**
     * Rebuilds a binding from stored data plus the three-byte header that serialize produced. A
     * header of any other length gets IllegalArgumentException.
     */
    public DeviceBinding(byte[] data, byte[] header, boolean verify) throws OtpStorageException {
        if (header.length != 3) {
            throw new IllegalArgumentException(decryptString((byte)46, -74, (short)-9, 16597092, 1835575121).intern());
        }

        // The flags byte is passed to parseRequest together with the data to recreate the config.
        this.context = FingerprintCodec.parseRequest(data, header[0]);

        try {
            this.setup();
        } catch (IOException e) {
            throw new OtpStorageException(3100, e, decryptString((byte)-45, -55, (short)-51, 16597056, 1835575104).intern());
        }

        // The check runs only when the config is enabled and verify is true. It compares the
        // header's stored check bytes with the freshly derived ones, and a mismatch becomes
        // OtpStorageException code 3101.
        if (this.context.isEnabled() && verify && !Arrays.equals(ByteArrayUtils.copyOfRange(header, 1, 3), this.getCachedBytes())) {
            throw new OtpStorageException(3101, decryptString((byte)57, -61, (short)-83, 16597109, 1835575107).intern());
        }
    }

    /**
     * Fills the table that decodeName depends on.
     */
    private static void initTables2() {
        auxBytes = new byte[]{76, 72, -64, -99, -10, 15, -14, -40, 41, -14, -2, -8, -31, 30, -5, -12, 2, -10};
        tableSize2 = 192;
    }

    /**
     * Produces length * 3 + 8 bytes, reading the table from index 11 - seed * 7. Each byte after
     * the first adds the next table entry plus 3. For example, length 0 and seed 0 give 8 bytes,
     * built from entries 11 through 17.
     */
    private static String decodeName(int seed, short length, byte start) {
        int index = 11 - seed * 7;
        int size = length * 3 + 8;
        int value = start * 12 + 104;
        byte[] table = auxBytes;
        byte[] out = new byte[size];
        int position;
        if (table == null) {
            int nextIndex = index;
            nextIndex++;
            position = 0;
            value = value + index + 3;
            index = nextIndex;
        } else {
            position = 0;
        }

        while (true) {
            int next = position + 1;
            out[position] = (byte) value;
            if (next == size) {
                // High byte 0 turns each output byte into the character with the same value from 0
                // to 255.
                return new String(out, 0);
            }

            byte delta = table[index];
            index++;
            position = next;
            value = value + delta + 3;
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked throwable passes through unchanged. The
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}

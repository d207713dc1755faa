/*
 * Holds an API error record: a code, description, stack trace, external reference and string map,
 * each marked for JSON under the name given in its JsonKey annotation. The Log getters expose
 * these values. Fixed texts such as the error type, the domain and the validation message are
 * produced at call time by decodeString, which runs Blowfish.cryptBlock over pairs of ints using a
 * copy of decodeTable. The static initializer runs initKeys and sets the counters and decodeTable
 * before any of this can run. Every getter also advances two static counters whose parity selects
 * a branch.
 */
package util.mail;

import java.util.HashMap;
import java.util.Map;
import brarovik.cipher2.Blowfish;
import brarovik.model.Log;

public class ApiError extends BaseArchiveLoader implements Log {
    /**
     * Read by buildString as its key; initKeys sets it to a non-null array.
     */
    private static byte[] keyBytes = null;
    private static int keySeed;
    private static int stateCounter;
    private static int altCounter;
    /**
     * Each decodeString call works on its own clone of this table.
     */
    private static int[] decodeTable;
    @brarovik.json.JsonKey(value = "errorCode")
    @brarovik.json.Exposed
    private int errorCode;
    @brarovik.json.JsonKey(value = "errorDescription")
    @brarovik.json.Exposed
    private String errorDescription;
    @brarovik.json.JsonKey(value = "errorStackTrace")
    @brarovik.json.Exposed
    private String errorStackTrace;
    @brarovik.json.JsonKey(value = "externalRef")
    @brarovik.json.Exposed
    private String externalRef;
    /**
     * Public and possibly null until getMeta fills it in.
     */
    @brarovik.json.JsonKey(value = "meta")
    @brarovik.json.Exposed
    public Map<String, String> meta;

    static {
        initKeys();
        stateCounter = 0;
        altCounter = 1;
        decodeTable = new int[]{};
    }

    /**
     * Stores each argument as given; a null info map is replaced later by getMeta.
     */
    public ApiError(int code, String desc, String stack, String ref, Map<String, String> info) {
        this.errorCode = code;
        this.errorDescription = desc;
        this.errorStackTrace = stack;
        this.externalRef = ref;
        this.meta = info;
    }

    /**
     * Each pair of ints yields four 16-bit chars: the high and low halves of bucket[pair], then of
     * bucket[pair + 1]. bucket therefore needs an even length. output holds two chars per int, and
     * only the first length chars are returned.
     */
    private static String decodeString(int[] bucket, int length) {
        int i2 = stateCounter + 13;
        altCounter = i2 % 128;
        int i3 = i2 % 2;
        char[] kernel = new char[4];
        char[] output = new char[bucket.length << 1];
        int[] transformed = (int[]) decodeTable.clone();
        int pair = 0;
        while ((pair < bucket.length ? 93 : 40) != 40) {
            int i5 = altCounter + 125;
            stateCounter = i5 % 128;
            int i6 = i5 % 2;
            kernel[0] = (char) (bucket[pair] >> 16);
            kernel[1] = (char) bucket[pair];
            int next = pair + 1;
            kernel[2] = (char) (bucket[next] >> 16);
            kernel[3] = (char) bucket[next];
            // The four chars are processed in kernel and then copied to output starting at pair *
            // 2.
            Blowfish.cryptBlock(kernel, transformed, false);
            int dest = pair << 1;
            output[dest] = kernel[0];
            output[dest + 1] = kernel[1];
            output[dest + 2] = kernel[2];
            output[dest + 3] = kernel[3];
            pair += 2;
            int i9 = stateCounter + 35;
            altCounter = i9 % 128;
            int i10 = i9 % 2;
        }
        return new String(output, 0, length);
    }

    /**
     * Accepts codes 1000 to 1003 and codes of 10000 or more, and throws IllegalArgumentException
     * with a decoded message for all others. Example: 1002 and 12000 return, while 999 and 5000
     * throw.
     */
    public static void validateErrorCode(int code) {
        int counter = stateCounter;
        int i2 = counter ^ 0x45;
        int i3 = -(-((counter & 0x45) << 1));
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        altCounter = i4 % 128;
        int i5 = i4 % 2;
        int i6 = 0;
        invalid: {
            // Both arms of the parity test reduce to code >= 1000, so parity does not change the
            // outcome.
            if ((i5 == 0 ? 1 : 0) != 0 ? (code >= 1000 ? 0 : 78) != 78 : (code >= 1000 ? 0 : 1) != 1) {
                // Codes 1000 to 1003 skip this block and return below; larger codes reach the
                // 10000 check.
                if ((code <= 1003 ? 1 : i6) == 0) {
                    int i7 = (0x51 & ~counter | counter & ~0x51) + ((counter & 0x51) << 1);
                    altCounter = i7 % 128;
                    int i8 = i7 % 2;
                    // Codes 1004 to 9999 leave the labelled block and fall through to the throw.
                    if (code < 10000) {
                        break invalid;
                    }
                }
                int i7 = counter & 0x57;
                int i8 = ((counter | 0x57) & ~i7) + (i7 << 1);
                altCounter = i8 % 128;
                int i9 = i8 % 2;
                return;
            }
        }
        throw new IllegalArgumentException(decodeString(new int[]{}, 36).intern());
    }

    @Override
    public String getErrorStackTrace() {
        int counter = stateCounter;
        // 2*(c | 0x6d) - (c ^ 0x6d) is c + 109; after the read, stateCounter becomes that value
        // plus 33.
        int i1 = ((counter | 0x6d) << 1) - (counter ^ 0x6d);
        int i2 = i1 % 128;
        altCounter = i2;
        int i3 = i1 % 2;
        String str = this.errorStackTrace;
        int i4 = (i2 & 0x21) + (i2 | 0x21);
        stateCounter = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    // Lazily creates the meta map when it is missing.
    @Override
    public Map<String, String> getMeta() {
        int counter = altCounter;
        int i1 = (counter & 0x7e) + (counter | 0x7e);
        // ~i1 + 2*i1 equals i1 - 1, so i2 is altCounter + 125.
        int i2 = ~i1 + ((i1 & ~0) << 1);
        stateCounter = i2 % 128;
        present: {
            if ((i2 % 2 != 0 ? 21 : 73) != 73) {
                Map<String, String> map = this.meta;
                try {
                    int i3 = 61 / 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (map != null) {
                    break present;
                }
            } else if (this.meta != null) {
                break present;
            }
            // The new map is stored back into the field, so entries a caller adds to the returned
            // map stay on this record.
            this.meta = new HashMap<>();
            int current = altCounter;
            int i3 = current & 0x1b;
            int i4 = current ^ 0x1b | i3;
            int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
            stateCounter = i5 % 128;
            int i6 = i5 % 2;
        }
        Map<String, String> map = this.meta;
        int current = altCounter;
        // Reduces to current + 113, because -~x - 1 equals x.
        int i3 = (current & 0x71) - ~(current | 0x71) - 1;
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
        return map;
    }

    @Override
    public String getErrorType() {
        int counter = stateCounter;
        int i1 = ((counter ^ 0x21 | counter & 0x21) << 1) - (~counter & 0x21 | counter & ~0x21);
        altCounter = i1 % 128;
        int i2 = i1 % 2;
        // An 18-char decoded, interned text that does not depend on errorCode.
        String str = decodeString(new int[]{}, 18).intern();
        int current = stateCounter;
        int i3 = (current ^ 0xc) + ((current & 0xc) << 1) + 0 - 1;
        altCounter = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    @Override
    public int getErrorCode() {
        int counter = altCounter;
        int i1 = counter & 0x21;
        // i2 is altCounter + 33; both branches read the same errorCode.
        int i2 = i1 + (counter ^ 0x21 | i1);
        int i3 = i2 % 128;
        stateCounter = i3;
        int code;
        if ((i2 % 2 != 0 ? 66 : 3) != 66) {
            code = this.errorCode;
        } else {
            code = this.errorCode;
            try {
                int i4 = 78 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i4 = i3 & 5;
        int i5 = -(-(i3 | 5));
        // i6 reduces to i3 + 5.
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        altCounter = i6 % 128;
        if ((i6 % 2 == 0 ? 0 : 84) != 0) {
            return code;
        }
        try {
            int i7 = 15 / 0;
            return code;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public String getErrorDescription() {
        int counter = altCounter;
        // i1 is altCounter + 9; only an even i1 leads to a return of errorDescription.
        int i1 = (counter & 9) + (counter | 9);
        stateCounter = i1 % 128;
        if ((i1 % 2 != 0 ? 37 : 8) == 8) {
            String description = this.errorDescription;
            counter += 101;
            stateCounter = counter % 128;
            if ((counter % 2 != 0 ? 1 : 0) != 0) {
                try {
                    int i2 = 67 / 0;
                    return description;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return description;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public String getErrorDomain() {
        int counter = stateCounter;
        int i1 = counter & 0x71;
        int i2 = counter ^ 0x71 | i1;
        int i3 = (i1 & i2) + (i2 | i1);
        altCounter = i3 % 128;
        // Parity of stateCounter + 113 picks the text: an even sum decodes the 83-char one and an
        // odd sum the 49-char one.
        String sv = ((i3 % 2 == 0 ? 86 : 88) != 88
                ? decodeString(new int[]{}, 83)
                : decodeString(new int[]{}, 49)).intern();
        int current = stateCounter;
        int i4 = (current ^ 0x48) + ((current & 0x48) << 1);
        // (i4 | -1) << 1 is -2, and subtracting ~i4 gives i4 - 1, so altCounter becomes current +
        // 71.
        int i5 = ((i4 | 0xffffffff) << 1) - ~i4;
        altCounter = i5 % 128;
        int i6 = i5 % 2;
        return sv;
    }

    @Override
    public String getExternalRef() {
        try {
            int counter = altCounter;
            int i1 = counter ^ 0x25;
            int i2 = (counter & 0x25 | i1) << 1;
            int i3 = -i1;
            int i4 = (i2 & i3) + (i3 | i2);
            stateCounter = i4 % 128;
            int i5 = i4 % 2;
            String str = this.externalRef;
            // An even i6 returns the reference directly; an odd one goes through the reflective
            // call first.
            int i6 = (counter ^ 0x1f) + ((counter & 0x1f) << 1);
            stateCounter = i6 % 128;
            if ((i6 % 2 != 0 ? 65 : 89) != 65) {
                return str;
            }
            try {
                ((Integer) Object.class.getMethod(buildString((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(null, new Object[0])).intValue();
                return str;
            } catch (Throwable th) {
                try {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                } catch (Throwable th2) {
                    throw th2;
                }
            }
        } catch (Throwable th3) {
            // throwException rethrows any Throwable, checked ones included, without this method
            // declaring them.
            throw throwException(th3);
        }
    }

    /**
     * Called from the static initializer before the counters are assigned.
     */
    private static void initKeys() {
        keyBytes = new byte[]{};
        keySeed = 52;
    }

    private static String buildString(short valueSeed, short lengthSeed, int indexSeed) {
        // Fills length bytes. The first comes from value, and each later one is the previous value
        // plus key[index] plus 3, reading key upward from index. new String(bytes, 0) makes one
        // char per byte with a zero high byte. With all seeds 0, length is 8 and key reads start
        // at index 4.
        int length = lengthSeed * 4 + 8;
        int index = 4 - indexSeed * 4;
        int value = valueSeed * 3 + 104;
        byte[] key = keyBytes;
        byte[] bytes = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (key == null) {
            index++;
            value = last + value + 3;
            pos = -1;
        }
        while (true) {
            pos++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                return new String(bytes, 0);
            }
            byte next = key[index];
            index++;
            value = value + next + 3;
        }
    }

    @Override
    public void checkState() {
        int counter = altCounter;
        int i1 = counter ^ 0x7b;
        int i2 = (counter & 0x7b) << 1;
        // Reduces to altCounter + 123; an even sum returns normally.
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        stateCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The cast to E is erased at run time, so t is thrown unchanged whatever its type. The
     * RuntimeException return type only lets callers write throw throwException(...).
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException throwException(Throwable t) throws E {
        throw (E) t;
    }
}

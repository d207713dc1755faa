/*
 * Supplies device identifier bytes through IdBytesSource: getIdBytes calls copyIdentifierBytes,
 * which calls buildIdentifier, converts the string with the platform default charset and copies it
 * into a new array through a reflectively resolved static call. On API 23 and later,
 * buildIdentifier first runs a reflective static check with the application Context and a decoded
 * name, and throws SecurityException if the result is nonzero. It then joins a string obtained
 * through two reflective calls on the Context with a Settings.Secure value. The class names,
 * method names and string keys it passes to reflection and Settings are rebuilt at runtime by
 * decodeChars, decodeLookup or decodeReflect from tables set up in the static initializer. The
 * static counters flowCounter and flowIndex are shared by all methods and rewritten modulo 128 on
 * most calls, with no synchronization outside getInstance.
 */
package brarovik.identity;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import brarovik.jk.IdBytesSource;
import util.crypto.keystore.AppContextHolder;

public final class DeviceIdProvider implements IdBytesSource {
    /**
     * Lazily created singleton, written only inside the synchronized getInstance.
     */
    private static DeviceIdProvider instance;
    /**
     * Source characters for decodeChars; each call reads offset through offset + length - 1, so
     * every caller's range must lie inside this array.
     */
    private static char[] cipherChars;
    /**
     * Multiplier for decodeChars: the character at position i is XORed with i times this key, and
     * the cast to char keeps only the low 16 bits.
     */
    private static long cipherKey;
    /**
     * Delta table for decodeReflect, assigned by initReflectBytes as the first step of the static
     * initializer.
     */
    private static byte[] reflectBytes = null;
    private static int reflectSeed;
    /**
     * flowCounter and flowIndex are global scratch counters; methods add a constant to one and
     * store the sum modulo 128 in the other, so their values depend on the order and number of
     * earlier calls across all threads.
     */
    private static int flowCounter;
    private static int flowIndex;
    /**
     * Delta table for decodeLookup, final and assigned once in the static initializer.
     */
    private static final byte[] lookupBytes;
    /**
     * Read only in buildIdentifier, where it is masked with 0x15c to form a decodeLookup argument.
     */
    private static int lookupMask;

    static {
        // The tables and cipher are assigned here, before any method can run, because every
        // decoder reads them.
        initReflectBytes();
        flowCounter = 0;
        flowIndex = 1;
        initCipher();
        lookupBytes = new byte[]{};
        lookupMask = 235;
        // With flowCounter 0, step is 47 and flowIndex becomes 47; because 47 is odd the guarded
        // block is skipped and initialization completes.
        int step = flowCounter + 47;
        flowIndex = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        }
    }

    private DeviceIdProvider() {
    }

    /**
     * Assembles the identifier string; any Throwable, checked ones from reflection included,
     * leaves through rethrow$ unchanged instead of being wrapped.
     */
    private String buildIdentifier() {
        try {
            int counter = flowCounter;
            // ((a | b) << 1) - (a ^ b) equals a + b, so this is flowCounter + 0x75; from 0 it
            // gives 117.
            int step = ((counter | 0x75) << 1) - (counter ^ 0x75);
            flowIndex = step % 128;
            int parity = step % 2;
            Context context = AppContextHolder.getInstance().getContext();
            // 77 versus 7 only encodes the condition: the check block runs only when SDK_INT is at
            // least 23.
            if ((Build.VERSION.SDK_INT >= 23 ? 77 : 7) != 7) {
                int branchStep = flowCounter + 75;
                flowIndex = branchStep % 128;
                // The parity of branchStep picks the decodeChars range for the name: an even step
                // selects length 115, an odd one length 35.
                String requiredName = (branchStep % 2 == 0 ? 7 : 91) != 91 ? decodeChars('\u7d6f', 0, 115).intern() : decodeChars('\u7d6f', 0, 35).intern();
                int checkResult;
                try {
                    // Static check invoked reflectively with (context, name); names are decoded at runtime.
                    Object[] args = new Object[2];
                    args[1] = requiredName;
                    args[0] = context;
                    byte[] table = lookupBytes;
                    // Both the target class and the first parameter type come from decoded names,
                    // so the method is resolved entirely at runtime.
                    Class<?> checkClass = Class.forName(decodeLookup((byte) table[30], (byte) table[21], (byte) table[30]));
                    String methodName = decodeLookup((byte) table[121], (byte) table[37], (byte) table[16]);
                    Class[] paramTypes = new Class[2];
                    byte nameStart = (byte) -reflectBytes[2];
                    byte lengthCut = (byte) 0;
                    paramTypes[0] = Class.forName(decodeReflect(nameStart, lengthCut, (byte) (lengthCut + 1)));
                    paramTypes[1] = String.class;
                    // The null receiver means the target must be static; the boxed Integer result
                    // is unboxed here and would throw NullPointerException if the method returned
                    // null.
                    checkResult = (Integer) checkClass.getMethod(methodName, paramTypes).invoke(null, args);
                } catch (Throwable error) {
                    // Method.invoke wraps the target's exception, so the handler calls a decoded
                    // no-argument Throwable method to get the inner Throwable and rethrows it if
                    // present, otherwise the original; if that lookup itself fails, its own cause
                    // or the failure is rethrown.
                    Throwable cause;
                    try {
                        Class<Throwable> throwableClass = Throwable.class;
                        byte nameStart = (byte) reflectBytes[13];
                        cause = (Throwable) throwableClass.getMethod(decodeReflect(nameStart, (byte) (nameStart | 8), (byte) 0), null).invoke(error, null);
                    } catch (Throwable reflectError) {
                        Throwable inner = reflectError.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw reflectError;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Any nonzero result aborts with a SecurityException whose message is decoded from
                // the cipher table.
                if (checkResult != 0) {
                    throw new SecurityException(decodeChars('\u8764', 35, 64).intern());
                }
            }
            // The decoded key is the only String argument to a method found on a decoded class and
            // invoked on the Context.
            String queryKey = decodeChars('\u0de7', 99, 5).intern();
            byte[] reflectTable;
            byte zeroByte;
            byte oneByte;
            Object queried;
            try {
                Object[] args = {queryKey};
                reflectTable = reflectBytes;
                byte nameStart = (byte) -reflectTable[2];
                zeroByte = (byte) 0;
                oneByte = (byte) (zeroByte + 1);
                queried = Class.forName(decodeReflect(nameStart, zeroByte, oneByte)).getMethod(decodeReflect((byte) reflectTable[6], (byte) reflectTable[13], zeroByte), String.class)
                        .invoke(context, args);
            } catch (Throwable error) {
                // Unwraps InvocationTargetException so the caller sees the target's own exception.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            int valueStep = flowIndex + 60 - 1;
            flowCounter = valueStep % 128;
            int valueParity = valueStep % 2;
            String value;
            int nullMarker;
            try {
                byte[] table = lookupBytes;
                byte lengthCut = (byte) table[58];
                byte start = table[1];
                // ((start | -1) << 1) - ~start reduces to start - 1, one of several arithmetic
                // identities used to derive decoder arguments from table entries.
                Class<?> valueClass = Class.forName(decodeLookup(lengthCut, (byte) (((start | 0xffffffff) << 1) - ~start), (byte) table[30]));
                byte rawLength = table[85];
                // (rawLength & 1) + (rawLength | 1) equals rawLength + 1; the decoded no-argument
                // method is invoked on the object returned above and its result is cast to String.
                value = (String) valueClass.getMethod(decodeLookup((byte) ((rawLength & 1) + (rawLength | 1)), (byte) (lookupMask & 0x15c), (byte) table[58]), null)
                        .invoke(queried, null);
                // 57 marks a non-null value and 66 a null one.
                nullMarker = value == null ? 66 : 57;
            } catch (Throwable error) {
                Throwable cause;
                try {
                    Class<Throwable> throwableClass = Throwable.class;
                    byte nameStart = (byte) reflectBytes[13];
                    cause = (Throwable) throwableClass.getMethod(decodeReflect(nameStart, (byte) (nameStart | 8), zeroByte), null).invoke(error, null);
                } catch (Throwable reflectError) {
                    Throwable inner = reflectError.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw reflectError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // A null value becomes an empty string, so the concatenation below does not begin with
            // the text null.
            if (nullMarker != 57) {
                int emptyStep = flowIndex + 71;
                flowCounter = emptyStep % 128;
                int emptyParity = emptyStep % 2;
                value = "";
            }
            ContentResolver resolver;
            try {
                Class<?> contextClass = Class.forName(decodeReflect((byte) -reflectTable[2], zeroByte, oneByte));
                byte lengthCut = (byte) reflectTable[7];
                // The decoded no-argument method is called on the Context, and its result is cast
                // to ContentResolver for the Settings lookup.
                resolver = (ContentResolver) contextClass.getMethod(decodeReflect(zeroByte, lengthCut, (byte) (lengthCut - 5)), null).invoke(context, null);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Settings.Secure.getString returns null for a missing key, and string concatenation
            // then appends the text null; a value abc with a missing setting gives abcnull.
            String identifier = value + Settings.Secure.getString(resolver, decodeChars('\0', 104, 10).intern());
            int endStep = flowIndex + 86 - 1;
            flowCounter = endStep % 128;
            if ((endStep % 2 != 0 ? 53 : 55) != 53) {
                return identifier;
            }
            try {
                int trap = 16 / 0;
                return identifier;
            } catch (Throwable error) {
                throw error;
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Decodes a string from the char table using a position-dependent XOR key.
    private static String decodeChars(char key, int offset, int length) {
        int step = flowIndex + 11;
        flowCounter = step % 128;
        int parity = step % 2;
        char[] chars = new char[length];
        for (int index = 0; (index < length ? 1 : 0) != 0; index++) {
            // At index 0 the product is 0, so only key is XORed in; at index 1 the whole cipherKey
            // is XORed before the cast truncates to 16 bits.
            chars[index] = (char) (int) (cipherChars[offset + index] ^ index * cipherKey ^ key);
        }
        String result = new String(chars);
        int endStep = flowIndex + 107;
        flowCounter = endStep % 128;
        int endParity = endStep % 2;
        return result;
    }

    /**
     * Synchronized on the class, so at most one instance is created even when first calls race.
     */
    public static synchronized DeviceIdProvider getInstance() {
        int step = flowCounter + 65;
        flowIndex = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            if (instance == null) {
                instance = new DeviceIdProvider();
                int createStep = flowCounter + 47;
                flowIndex = createStep % 128;
                int createParity = createStep % 2;
            }
            return instance;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Both branches build the same source bytes and same-length copy and differ only in the
     * destination offset handed to the copy call.
     */
    private byte[] copyIdentifierBytes() {
        try {
            int step = flowIndex + 72 - 1;
            flowCounter = step % 128;
            byte[] source;
            byte[] copy;
            int length;
            int destOffset;
            if ((step % 2 != 0 ? 1 : 84) != 84) {
                source = buildIdentifier().getBytes();
                copy = new byte[source.length];
                length = source.length;
                destOffset = 1;
            } else {
                source = buildIdentifier().getBytes();
                copy = new byte[source.length];
                length = source.length;
                destOffset = 0;
            }
            int copyStep = flowCounter + 13;
            flowIndex = copyStep % 128;
            int copyParity = copyStep % 2;
            try {
                // Static call with (Object, int, Object, int, int) resolved by decoded names.
                Object[] args = new Object[5];
                // Arguments are packed as source, 0, copy, destOffset, length to match the five
                // parameter types declared below.
                args[4] = length;
                args[3] = destOffset;
                args[2] = copy;
                args[1] = 0;
                args[0] = source;
                byte[] table = lookupBytes;
                byte rawLength = table[89];
                // ~r + (r << 1) equals r - 1; the class and method names both come from
                // decodeLookup.
                Class<?> copyClass = Class.forName(decodeLookup((byte) (~rawLength + ((rawLength & ~0) << 1)), (byte) table[30], (byte) table[18]));
                String methodName = decodeLookup((byte) 31, (byte) 82, (byte) table[30]);
                Class[] paramTypes = new Class[5];
                paramTypes[0] = Object.class;
                Class<Integer> intType = int.class;
                paramTypes[1] = intType;
                paramTypes[2] = Object.class;
                paramTypes[3] = intType;
                paramTypes[4] = intType;
                // The null receiver requires a static method; its return value is ignored because
                // the copy is filled in place.
                copyClass.getMethod(methodName, paramTypes).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    Class<Throwable> throwableClass = Throwable.class;
                    byte nameStart = (byte) reflectBytes[13];
                    cause = (Throwable) throwableClass.getMethod(decodeReflect(nameStart, (byte) (nameStart | 8), (byte) 0), null).invoke(error, null);
                } catch (Throwable reflectError) {
                    Throwable inner = reflectError.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw reflectError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            int endStep = flowIndex + 48 - 1;
            flowCounter = endStep % 128;
            if ((endStep % 2 != 0 ? 9 : 64) == 64) {
                return copy;
            }
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public byte[] getIdBytes() {
        int step = flowIndex + 76 - 1;
        flowCounter = step % 128;
        int parity = step % 2;
        byte[] bytes = copyIdentifierBytes();
        int endStep = flowCounter + 19;
        flowIndex = endStep % 128;
        if ((endStep % 2 == 0 ? 46 : 10) != 46) {
            return bytes;
        }
        try {
            int trap = 32 / 0;
            return bytes;
        } catch (Throwable error) {
            throw error;
        }
    }

    private static void initReflectBytes() {
        reflectBytes = new byte[]{};
        reflectSeed = 170;
    }

    // Builds a string by accumulating deltas from the lookup table.
    private static String decodeLookup(short lengthCut, byte start, int seed) {
        // Output length is 40 - lengthCut, so lengthCut must stay below 40; the first character is
        // seed + 97 and table reads start at start + 4.
        int length = 40 - lengthCut;
        int index = start + 4;
        int value = seed + 97;
        byte[] table = lookupBytes;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int zero = 0;
        int position;
        if ((table == null ? 1 : 0) != 0) {
            int step = flowCounter + 7;
            flowIndex = step % 128;
            int parity = step % 2;
            position = -1;
            value = index++ + value - 1;
            int nextStep = flowCounter + 119;
            flowIndex = nextStep % 128;
            int nextParity = nextStep % 2;
        } else {
            position = -1;
        }
        while (true) {
            position++;
            // Each byte is written before the next delta is applied, so an n-character result
            // reads n - 1 table entries, from start + 4 to start + n + 2.
            bytes[position] = (byte) value;
            if (position == last) {
                // String(byte[], int hibyte) with hibyte 0 maps each byte to the char of the same
                // unsigned value, so bytes above 127 become chars 128 to 255 instead of being
                // charset-decoded.
                String result = new String(bytes, 0);
                int endStep = flowIndex + 117;
                flowCounter = endStep % 128;
                if ((endStep % 2 != 0 ? 1 : zero) != 1) {
                    return result;
                }
                try {
                    throw null;
                } catch (Throwable error) {
                    throw error;
                }
            }
            // Each step adds table[index] - 1, so a table byte of 1 repeats the previous
            // character.
            byte delta = table[index];
            int loopStep = flowCounter + 103;
            flowIndex = loopStep % 128;
            int loopParity = loopStep % 2;
            index++;
            value = value + delta - 1;
            int afterStep = flowCounter + 119;
            flowIndex = afterStep % 128;
            int afterParity = afterStep % 2;
        }
    }

    // Builds a string by accumulating deltas from the reflection table.
    private static String decodeReflect(short start, int lengthCut, byte seed) {
        // Table reads begin one past 47 - start because the index moves before each read; length
        // is 23 - lengthCut and the first value is 103 - 6 * seed.
        int index = 47 - start;
        int value = 103 - seed * 6;
        int length = 23 - lengthCut;
        byte[] table = reflectBytes;
        byte[] bytes = new byte[length];
        int position;
        if (table == null) {
            value = index + value - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (++position == length) {
                return new String(bytes, 0);
            }
            index++;
            // Each step adds table[index] - 8, so a table byte of 8 repeats the previous
            // character.
            value = value + table[index] - 8;
        }
    }

    /**
     * Public, but first called from the static initializer; calling it again reassigns the same
     * values.
     */
    public static void initCipher() {
        cipherChars = new char[]{};
        cipherKey = -7787817789084929590L;
    }

    /**
     * Erasure makes the cast unchecked, so any Throwable, checked or not, propagates unchanged;
     * the RuntimeException return type lets callers write throw rethrow$(...) so the compiler
     * treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Wraps an object created reflectively from a class name decoded out of nameKey, and seeds it by
 * invoking, through reflection, a public byte[]-taking method of java.util.Random on it. Class and
 * method names and the error message are rebuilt at run time by three decoding routines. These
 * read static tables that the static initializer fills before any instance exists. Reflection
 * failures are unwrapped to their cause, and throwables leave through rethrow$ without being
 * declared.
 */
package brarovik.identity;

import java.util.Random;

import brarovik.error.CryptoException;
import brarovik.provider.Seedable;

public final class ReflectiveRandom implements Seedable {


    /**
     * Held as Object. setSeed casts it to Random on every call.
     */
    private final Object randomSource;

    public ReflectiveRandom() {
        try {
            Object instance;
            try {
                byte[] key = nameKey;
                instance = Class.forName(decryptKeyName(key[20], key[18], key[20])).getDeclaredConstructor().newInstance();
            } catch (Throwable initException) {
                Throwable cause;
                try {
                    // The cause is fetched with a no-argument Throwable method looked up by the
                    // name decryptDescriptor(-1, 0, 0). If it is non-null, it is thrown in place
                    // of the reflection wrapper.
                    cause = (Throwable) Throwable.class.getMethod(decryptDescriptor(-1, (short) 0, (short) 0)).invoke(initException);
                } catch (Throwable lookupException) {
                    Throwable lookupCause = lookupException.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupException;
                }
                if (cause != null) {
                    throw cause;
                }
                throw initException;
            }
            randomSource = instance;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    public void setSeed(byte[] seed) throws CryptoException {
        try {
            try {
                // The cast sits inside the catch (Exception) block, so an instance that is not a
                // Random ends in the same CryptoException as a failed invoke.
                Random random = (Random) randomSource;
                try {
                    byte[] key = nameKey;
                    Random.class.getMethod(decryptKeyName(key[18], key[20], key[18]), byte[].class).invoke(random, new Object[]{seed});
                } catch (Throwable invokeException) {
                    Throwable cause;
                    try {
                        cause = (Throwable) Throwable.class.getMethod(decryptDescriptor(-1, (short) 0, (short) 0)).invoke(invokeException);
                    } catch (Throwable lookupException) {
                        Throwable lookupCause = lookupException.getCause();
                        if (lookupCause != null) {
                            throw lookupCause;
                        }
                        throw lookupException;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw invokeException;
                }
            } catch (Exception e) {
                // Any Exception, including an unwrapped cause, is reported as a CryptoException
                // with a decoded message. An Error or other non-Exception throwable skips this
                // catch and goes out through rethrow$.
                throw new CryptoException(decryptString(-118, -325479421, 675365511,(byte) 122,(short) 0).intern());
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Decodes an obfuscated name from the name key table.
    private static String decryptKeyName(byte seed, byte lengthFactor, int offsetFactor) {
        // Running-sum decode from nameKey: the first byte is 4*seed + 106, and each later byte
        // adds key[keyIndex] - 3 after keyIndex steps forward. For example, lengthFactor 1 and
        // offsetFactor 1 give 26 bytes built from key[4] through key[28].
        int length = lengthFactor * 17 + 9;
        int keyIndex = 11 - offsetFactor * 8;
        int value = seed * 4 + 106;
        byte[] key = nameKey;
        byte[] out = new byte[length];
        int index = 0;
        if (key == null) {
            value = value + keyIndex - 3;
        }
        while (true) {
            int next = index + 1;
            out[index] = (byte) value;
            if (next == length) {
                return new String(out, 0);
            }
            keyIndex++;
            value = value + key[keyIndex] - 3;
            index = next;
        }
    }

    private static byte[] keyBytes = null;

    /**
     * Called first from the static block, which fills keyBytes before decryptDescriptor can read
     * it.
     */
    private static void initKeys() {
        keyBytes = new byte[]{};
        keyLength = 178;
    }

    private static int keyLength;

    // Decodes an obfuscated name from the descriptor key table.
    private static String decryptDescriptor(int offset, short lengthFactor, short valueFactor) {
        // Reads keyBytes as a running sum that adds keys[keyIndex] - 9 per byte. With the
        // arguments used here (-1, 0, 0), the result has 8 bytes, starts from value 103, and reads
        // keyBytes indices 4 through 10.
        int value = 103 - valueFactor * 3;
        int length = 8 - lengthFactor * 4;
        int keyIndex = offset + 4;
        byte[] keys = keyBytes;
        byte[] stringBytes = new byte[length];
        int lengthMinusOne = length - 1;
        int idx = 0;
        if (keys == null) {
            value = lengthMinusOne + keyIndex - 9;
        }
        while (true) {
            keyIndex++;
            stringBytes[idx] = (byte) value;
            int next = idx + 1;
            if (idx == lengthMinusOne) {
                return new String(stringBytes, 0);
            }
            value = value + keys[keyIndex] - 9;
            idx = next;
        }
    }

    private static int seedA;

    private static int seedB;

    private static int seedC;

    /**
     * Public: a later call resets the seeds and replaces byteTable with a new array.
     */
    public static void initSeeds() {
        seedA = 325479421;
        seedC = -675365442;
        seedB = 117;
        byteTable = new byte[]{};
    }

    private static byte[] byteTable;
    private static short[] shortTable;

    private static final byte[] nameKey;

    private static int nameKeyLength;

    // Decodes an obfuscated string; a length of -1 means the length is read from the table.
    private static String decryptString(final int lengthOffset, int tableOffset, int firstChar, byte mask, short shift) {
        StringBuilder builder = new StringBuilder();
        int offset = seedB;
        int length = lengthOffset + offset;
        boolean lengthFromTable = length == -1;

        if (lengthFromTable) {
            byte[] data = byteTable;
            if (data != null) {
                length = (byte) (data[seedA + tableOffset] + offset);
            } else {
                length = (short) (shortTable[seedA + tableOffset] + offset);
            }
        }

        if (length > 0) {
            int position = tableOffset + length - 2 + seedA + (lengthFromTable ? 1 : 0);
            char previous = (char) (firstChar + seedC);
            builder.append(previous);
            for (int index = 1; index < length; index++) {
                byte[] data = byteTable;
                if (data != null) {
                    previous = (char) (previous + ((byte) (data[position] + shift) ^ mask));
                } else {
                    previous = (char) (previous + ((short) (shortTable[position] + shift) ^ mask));
                }
                position--;
                builder.append(previous);
            }
        }
        return builder.toString();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs after the field initializers above, such as keyBytes = null, so the tables assigned
        // here are not overwritten. The final nameKey is set last, after keys and seeds.
        initKeys();
        initSeeds();
        nameKey = new byte[]{};
        nameKeyLength = 41;
    }
}

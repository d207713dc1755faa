/*
 * Supplies random values from two sources. The first is a TokenService, fixed per instance, that
 * yields longs, ints and filled byte arrays. The second is a SecureRandom obtained through
 * reflection, using class, method and algorithm names rebuilt at runtime from a byte table and a
 * long key. Static initialisation sets up the table and the key before any instance exists.
 * nextString builds a fresh SecureRandom on every call, while nextBytes passes a new array to the
 * service and checks its status through ResultUtil.check. Checked exceptions that surface through
 * reflection are rethrown unchanged via sneakyThrow.
 */
package util.core.security.cipher;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import brarovik.crypto3.ConnectException;
import brarovik.codec5.ResultUtil;
import brarovik.runtime.BaseException;
import brarovik.runtime.ServiceException;
import brarovik.crypto.CryptoException;
import brarovik.storage.OtpStorageException;
import util.crypto.token.TokenService;

public class RandomGenerator
{
    /**
     * Mixed into every output char by decodeString, so it must be set before the first decode.
     */
    private static long decodeKey;
    /**
     * Holds the byte deltas that decodeName walks; callers take their seeds from fixed indexes in
     * this table.
     */
    private static byte[] nameTable = null;
    /**
     * Used as a seed source in nextString, where 137 >>> 2 gives 34.
     */
    private static int tableBase;
    // Counters mixed on every call; their parity picks the branch taken.
    private static int stepCount;
    private static int callCount;
    /**
     * When non-null, it replaces TokenService.instance for instances created after it is set;
     * static initialisation sets it to null.
     */
    private static TokenService serviceOverride;
    private TokenService service;
    
    static {
        // The table and the decode key are loaded before the counters settle, so any later decode
        // call finds both ready.
        loadTable();
        RandomGenerator.stepCount = 0;
        RandomGenerator.callCount = 1;
        loadSeed();
        RandomGenerator.serviceOverride = null;
        RandomGenerator.callCount = (RandomGenerator.stepCount + 105) % 128;
    }
    
    public RandomGenerator() {
        final TokenService override = RandomGenerator.serviceOverride;
        // The service is read once here, and the instance keeps that choice for its whole life.
        this.service = (override == null) ? TokenService.instance : override;
    }
    
    // Decodes an obfuscated string constant; the first char is the key.
    private static String decodeString(final String s) {
        char[] array = null;
        if (s != null) {
            array = s.toCharArray();
            final int next = RandomGenerator.stepCount + 43;
            RandomGenerator.callCount = next % 128;
        }
        // The first char serves as the key and is not part of the output, so the result is one
        // char shorter than the input.
        final char key = array[0];
        final char[] array2 = new char[array.length - 1];
        for (int i = 1; i < array.length; ++i) {
            final int next = RandomGenerator.stepCount + 45;
            RandomGenerator.callCount = next % 128;
            if (next % 2 == 0) {
                array2[i / 1] = (char)((array[i] | i >> key) + RandomGenerator.decodeKey);
            }
            else {
                // Input char i moves to position i - 1 after XOR with i * key and with the low 16
                // bits of decodeKey. For example, char 1 is XORed with key itself.
                array2[i - 1] = (char)(array[i] ^ i * key ^ RandomGenerator.decodeKey);
            }
        }
        return new String(array2);
    }
    
    public long nextLong() {
        final int next = RandomGenerator.stepCount + 65;
        RandomGenerator.callCount = next % 128;
        // The value comes entirely from the service; nothing is generated locally.
        final long fetchLong = this.service.fetchLong();
        if (next % 2 == 0) {
            final int quotient = 44 / 0;
        }
        RandomGenerator.stepCount = (RandomGenerator.callCount + 5) % 128;
        return fetchLong;
    }
    
    public SecureRandom createSecureRandom() {
        try {
            RandomGenerator.stepCount = (RandomGenerator.callCount + 107) % 128;
            SecureRandom instance;
            try {
                // The algorithm name is rebuilt and interned, then passed as the only String
                // argument of the reflective factory call.
                final String algorithm = decodeString("").intern();
                try {
                    final byte[] table = RandomGenerator.nameTable;
                    final byte classValueSeed = table[49];
                    final byte classLengthSeed = table[12];
                    // Resolves a class by its rebuilt name, finds a method on it that takes one
                    // String, and invokes it with a null receiver, so the method must be static.
                    // The result is cast to SecureRandom.
                    instance = (SecureRandom)Class.forName(decodeName(classValueSeed, classLengthSeed, classLengthSeed))
                            .getMethod(decodeName((byte)(-table[26]), (byte)(-table[35]), table[17]), String.class)
                            .invoke(null, algorithm);
                }
                catch (Throwable t) {
                    // Reflective invoke wraps callee exceptions. Rethrowing the cause lets a
                    // NoSuchAlgorithmException from the factory reach the handler below, while
                    // lookup failures, which have no cause, are rethrown as they are.
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            catch (NoSuchAlgorithmException ex) {
                String message;
                try {
                    final byte[] table = RandomGenerator.nameTable;
                    final byte valueSeed = (byte)(-table[26]);
                    final byte lengthSeed = table[25];
                    // The message is read through a reflective no-argument call on the caught
                    // exception, then wrapped with that exception in BaseException with an empty
                    // argument array.
                    message = (String)NoSuchAlgorithmException.class
                            .getMethod(decodeName(valueSeed, lengthSeed, (byte)(lengthSeed | 9)), (Class<?>[])null)
                            .invoke(ex, (Object[])null);
                }
                catch (Throwable t) {
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new BaseException(ex, message, new Object[0]);
            }
            final int next = RandomGenerator.callCount + 111;
            final int mixed = next % 128;
            RandomGenerator.stepCount = mixed;
            final int last = mixed + 107;
            RandomGenerator.callCount = last % 128;
            if (last % 2 == 0) {
                throw null;
            }
            return instance;
        }
        catch (Throwable t) {
            // Lets the Throwable rethrown from the inner handlers leave this method even though no
            // checked exception is declared.
            throw sneakyThrow(t);
        }
    }
    
    public int nextInt() {
        RandomGenerator.stepCount = (RandomGenerator.callCount + 31) % 128;
        final int fetchInt = this.service.fetchInt();
        final int next = RandomGenerator.callCount + 5;
        RandomGenerator.stepCount = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return fetchInt;
    }
    
    public String nextString(final int n) {
        try {
            // A new SecureRandom is created for every string, so each call repeats the reflective
            // lookup.
            final SecureRandom secureRandom = this.createSecureRandom();
            final StringBuilder sb = new StringBuilder();
            RandomGenerator.callCount = (RandomGenerator.stepCount + 0x4D) % 128;
            // A value of n at or below zero returns an empty string. Each pass appends exactly one
            // char, so the result length equals n.
            while (sb.length() < n) {
                RandomGenerator.callCount = (RandomGenerator.stepCount + 25) % 128;
                int value;
                try {
                    final byte[] table = RandomGenerator.nameTable;
                    final byte classValueSeed = table[49];
                    final byte classLengthSeed = table[12];
                    final Class<?> randomClass = Class.forName(decodeName(classValueSeed, classLengthSeed, classLengthSeed));
                    final byte methodValueSeed = table[12];
                    // The method-name seeds are table[12], that value ORed with 0x13, and
                    // tableBase >>> 2. The chosen method takes one int and is invoked on the
                    // SecureRandom with 96.
                    value = (Integer)randomClass
                            .getMethod(decodeName(methodValueSeed, (byte)(methodValueSeed | 0x13), (byte)(RandomGenerator.tableBase >>> 2)), int.class)
                            .invoke(secureRandom, 96);
                }
                catch (Throwable t) {
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // shifts 0..95 into the printable range starting at ' '
                sb.append((char)(value + 32));
                RandomGenerator.callCount = (RandomGenerator.stepCount + 0x69) % 128;
            }
            final String string = sb.toString();
            RandomGenerator.stepCount = (RandomGenerator.callCount + 0x7D) % 128;
            return string;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    public byte[] nextBytes(final int n) throws ConnectException {
        final int start = RandomGenerator.callCount;
        final int next = start + 113;
        RandomGenerator.stepCount = next % 128;
        if (next % 2 != 0) {
            final byte[] array = new byte[n];
            throw null;
        }
        // A negative n fails here with NegativeArraySizeException, before the service is reached.
        final byte[] array = new byte[n];
        // When n is zero, the service is skipped and an empty array is returned.
        if (n > 0) {
            RandomGenerator.stepCount = (start + 59) % 128;
            // The service receives the freshly allocated array and returns an int status, not the
            // data.
            final int result = this.service.decryptBlock(array);
            try {
                // ResultUtil.check turns the status into an exception; the three listed checked
                // types are rethrown unchecked through sneakyThrow.
                ResultUtil.check(result);
                RandomGenerator.callCount = (RandomGenerator.stepCount + 0x6D) % 128;
            }
            catch (OtpStorageException | CryptoException | ServiceException ex) {
                throw sneakyThrow(ex);
            }
        }
        final int last = RandomGenerator.callCount + 49;
        RandomGenerator.stepCount = last % 128;
        if (last % 2 == 0) {
            return array;
        }
        throw null;
    }
    
    // Builds a class or method name from the byte table.
    private static String decodeName(final byte valueSeed, final byte lengthSeed, final byte indexSeed) {
        final byte[] table = RandomGenerator.nameTable;
        // The output length is 26 - lengthSeed, so a lengthSeed of 20 gives six bytes. The first
        // byte is 110 - valueSeed, and table reads start at indexSeed + 4.
        final int length = 26 - lengthSeed;
        int index = indexSeed + 4;
        int value = 110 - valueSeed;
        final byte[] array = new byte[length];
        int position = -1;
        final int last = length - 1;
        if (table == null) {
            value = index++ + value - 3;
            position = -1;
        }
        while (true) {
            ++position;
            array[position] = (byte)value;
            if (position == last) {
                // The String(byte[], int) constructor with hibyte 0 maps each byte to the char
                // holding the same low 8 bits, so byte -1 becomes char 0xFF.
                return new String(array, 0);
            }
            final byte delta = table[index];
            ++index;
            // Each following byte adds table[index] - 3 to the previous one, so a delta of 3
            // repeats the previous byte. The index advances by one per byte.
            value = value + delta - 3;
        }
    }
    
    private static void loadTable() {
        RandomGenerator.nameTable = new byte[]{};
        RandomGenerator.tableBase = 137;
    }
    
    /**
     * Public and callable at any time; it restores decodeKey to the same fixed value.
     */
    public static void loadSeed() {
        RandomGenerator.decodeKey = -6670670743260628163L;
    }
    
    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so no throws clause is needed. The
        // unchecked cast lets the original object be thrown as it is, and the return type exists
        // only so callers can write throw.
        throw (T)thrown;
    }
}

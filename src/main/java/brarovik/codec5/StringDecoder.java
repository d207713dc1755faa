package brarovik.codec5;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;

/**
 * Static helpers shared by the SDK: argument checks and the copying, joining and wiping of byte
 * arrays. Despite its name it decodes no text.
 */
public class StringDecoder {

    /**
     * SecureRandom supports concurrent use, so one instance serves every static caller.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Protected so the renaming subclasses can extend it.
     */
    protected StringDecoder() {
    }

    /**
     * Throws NullPointerException if the array itself or any of its elements is null.
     */
    public static void requireAllNonNull(Object... values) {
        // A null array itself fails without a message; requireAllNonNull((Object) null) instead
        // reports "argument 0 is null".
        if (values == null) {
            throw new NullPointerException();
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                // The index counts from 0: a null third argument reports "argument 2".
                throw new NullPointerException("argument " + i + " is null");
            }
        }
    }

    /**
     * Same check as {@link #requireAllNonNull(Object...)}.
     */
    public static void requireNonNull(Object... values) {
        requireAllNonNull(values);
    }

    /**
     * Throws NullPointerException with the given message if the value is null.
     */
    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Checks that the array and every element in it are non-null.
     */
    public static void requireNotNullArray(Object[] values) {
        requireAllNonNull(values);
    }

    /**
     * Throws NullPointerException for a null string and IllegalArgumentException for an empty one.
     */
    public static void requireAllNonEmpty(String... values) {
        // The cast passes the String array as the varargs array, so each string is checked; nulls
        // go first, so isEmpty below cannot throw.
        requireAllNonNull((Object[]) values);
        for (int i = 0; i < values.length; i++) {
            // Whitespace counts as content: " " passes.
            if (values[i].isEmpty()) {
                throw new IllegalArgumentException("argument " + i + " is empty");
            }
        }
    }

    /**
     * Same check as {@link #requireAllNonEmpty(String...)}.
     */
    public static void requireNonEmpty(String... values) {
        requireAllNonEmpty(values);
    }

    /**
     * Throws IllegalArgumentException with the given message if the array is null or empty.
     */
    public static void requireNotEmpty(byte[] data, String message) {
        // A null array is reported as IllegalArgumentException, not NullPointerException.
        if (data == null || data.length == 0) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Overwrites the array with zeros; a null array is ignored.
     */
    public static void clearBytes(byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }

    /**
     * Same as {@link #clearBytes(byte[])}.
     */
    public static void clear(byte[] data) {
        clearBytes(data);
    }

    /**
     * Zeroes every array given; null arrays are skipped.
     */
    public static void wipeAll(byte[]... arrays) {
        // A null list returns quietly, unlike concat, which throws on one.
        if (arrays == null) {
            return;
        }
        for (byte[] array : arrays) {
            clearBytes(array);
        }
    }

    /**
     * Zeroes every byte array held as a value of the map; other values are left as they are.
     */
    public static void wipeValues(Map<?, ?> values) {
        if (values == null) {
            return;
        }
        for (Object value : values.values()) {
            // Keys, and byte arrays nested inside other values, are not wiped.
            if (value instanceof byte[]) {
                clearBytes((byte[]) value);
            }
        }
    }

    /**
     * Overwrites every char of the array with a random value; a null array is ignored.
     */
    public static void scrambleChars(char[] chars) {
        if (chars == null) {
            return;
        }
        for (int i = 0; i < chars.length; i++) {
            // nextInt(65536) covers every char from 0 to 0xFFFF; the array keeps its length.
            chars[i] = (char) RANDOM.nextInt(Character.MAX_VALUE + 1);
        }
    }

    /**
     * Fills the array with bytes from a secure random source.
     */
    public static void fillRandom(byte[] data) {
        RANDOM.nextBytes(data);
    }

    /**
     * Joins the arrays in order into a new array; null arrays count as empty.
     */
    public static byte[] concat(byte[]... arrays) {
        // Sizes are summed first so the result is allocated once: concat(3 bytes, null, 2 bytes)
        // gives 5 bytes.
        int total = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                total += array.length;
            }
        }
        // Always a new array, even for a single input, so clearing it leaves the inputs intact.
        byte[] result = new byte[total];
        int position = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                System.arraycopy(array, 0, result, position, array.length);
                position += array.length;
            }
        }
        return result;
    }

    /**
     * Copies length bytes from src at srcPos into dst at dstPos.
     */
    public static void copyInto(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        // Overlapping ranges in one array are copied as if through a temporary array.
        System.arraycopy(src, srcPos, dst, dstPos, length);
    }

    /**
     * Returns a new array with the bytes from index from (inclusive) to index to (exclusive).
     */
    public static byte[] copyOfRange(byte[] data, int from, int to) {
        // to may pass the end, and the extra bytes come out as zeros; from past the end throws.
        return Arrays.copyOfRange(data, from, to);
    }

    /**
     * Joins the arrays into one; extents, which has one more slot than there are arrays, receives
     * the offset at which each array starts and, in its last slot, the total length. A null list
     * gives an empty array; null arrays count as empty.
     */
    public static byte[] flatten(byte[][] values, int[] extents) {
        // Even a null list needs extents of at least one slot, since slot 0 receives 0.
        int count = values == null ? 0 : values.length;
        int total = 0;
        for (int i = 0; i < count; i++) {
            // Arrays of 3 bytes, null and 2 bytes give extents 0, 3, 3, 5.
            extents[i] = total;
            if (values[i] != null) {
                total += values[i].length;
            }
        }
        extents[count] = total;
        byte[] result = new byte[total];
        for (int i = 0; i < count; i++) {
            if (values[i] != null) {
                // A null entry copies nothing; its start equals the next one's, so it reads as
                // length 0.
                System.arraycopy(values[i], 0, result, extents[i], values[i].length);
            }
        }
        return result;
    }

    /**
     * Joins the bytes of the strings (platform charset) into one array and stores the byte length
     * of each string in lengths.
     */
    public static byte[] encodeAll(String[] values, int[] lengths) {
        byte[][] parts = new byte[values.length][];
        for (int i = 0; i < values.length; i++) {
            // No charset is named, so the platform default decides the byte lengths of non-ASCII
            // text.
            parts[i] = values[i].getBytes();
            // lengths needs at least as many slots as values; a null string throws
            // NullPointerException.
            lengths[i] = parts[i].length;
        }
        return concat(parts);
    }

    /**
     * The bytes of the string in the platform charset, or null for null.
     */
    public static byte[] toBytes(String value) {
        return value == null ? null : value.getBytes();
    }

    /**
     * The date for the given time in milliseconds since the epoch.
     */
    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /**
     * The stack trace of the throwable as printed by printStackTrace, or null for null.
     */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        throwable.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }

    /**
     * Fills output with bytes derived from input by SHA-256 (the digest of input followed by a
     * 4-byte block counter, repeated until output is full). With nonNegative the sign bit of every
     * byte is cleared, so each byte is a value from 0 to 127.
     */
    public static void deriveKeyBytes(byte[] output, byte[] input, boolean nonNegative) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        int position = 0;
        // Each round adds one 32-byte block: 40 output bytes take counters 0 and 1, using 8 bytes
        // of the second.
        for (int counter = 0; position < output.length; counter++) {
            // digest() resets the digest, so each round starts again from input.
            digest.update(input);
            // The counter is big-endian: counter 1 appends 00 00 00 01.
            digest.update(new byte[]{(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
            byte[] block = digest.digest();
            int length = Math.min(block.length, output.length - position);
            System.arraycopy(block, 0, output, position, length);
            position += length;
            // Only the temporary block is wiped; input is left as it is.
            clearBytes(block);
        }
        if (nonNegative) {
            for (int i = 0; i < output.length; i++) {
                // Clearing the top bit maps 0xC8 (200) to 0x48 (72).
                output[i] &= 0x7f;
            }
        }
    }

    /**
     * True when some network interface other than loopback is up and has an address.
     */
    public static boolean isNetworkConnected() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Null means no interfaces, which counts as offline.
            if (interfaces == null) {
                return false;
            }
            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                // Up, not loopback and holding any address; this does not prove a server can be
                // reached.
                if (ni.isUp() && !ni.isLoopback() && ni.getInetAddresses().hasMoreElements()) {
                    return true;
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces counts as offline instead of throwing.
            return false;
        }
        return false;
    }
}

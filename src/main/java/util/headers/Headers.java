/*
 * Turns a map of string header names and values into a map of names to encoded bytes, through
 * HeadersBuilder. The builder rejects null or empty names and null values, tests each name and
 * value against the strings held in forbiddenChars, and encodes each value with a named charset,
 * falling back to the platform default if that charset is unsupported. build() passes the builder
 * to the private Headers constructor, which takes the builder's map by reference. forbiddenChars
 * is filled once when the class loads by decode, which reads xorKey, so the key is set before that
 * array is built.
 */
package util.headers;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class Headers {
    // Key applied when decoding the forbidden strings
    private static int xorKey;
    // Counters advanced on every call
    private static int state;
    /**
     * Five interned single-character strings built at class load. getForbiddenChars returns this
     * array itself, not a copy, so a write through that array changes what checkForbidden tests.
     */
    static private final String[] forbiddenChars;
    private static int lastState;

    private final Map<String, byte[]> headers;

    static {
        lastState = 1;
        // Must run before the decode calls below, because decode subtracts xorKey from every
        // character; without it the key would still be zero.
        Headers.initXorKey();
        forbiddenChars = new String[]{
                decode(false, 43, 1, 1, "").intern(),
                decode(false, 40, 1, 1, "").intern(),
                decode(true, 39, 1, 1, "").intern(),
                decode(true, 38, 1, 1, "").intern(),
                decode(false, 42, 1, 1, "").intern(), };
        int next = state + 103;
        lastState = next % 128;
    }

    static public String[] getForbiddenChars() {
        int current = state;
        lastState = (current + 11) % 128;
        String[] result = forbiddenChars;
        lastState = (current + 43) % 128;
        return result;
    }

    /**
     * Each output character is the source character plus offset, minus xorKey. The result is then
     * rotated left by shift and, if reverse is set, reversed. For example, "abcde" with shift 4
     * becomes "eabcd".
     */
    private static String decode(boolean reverse, int offset, int shift, int length, String encoded) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] result = new char[length];
        int index = 0;
        while (index < length) {
            int step = state + 5;
            lastState = step % 128;
            if (step % 2 == 0) {
                result[index] = (char) (offset - source[index]);
                result[index] *= Headers.xorKey;
                index = index + 8;
            } else {
                result[index] = (char) (source[index] + offset);
                result[index] -= Headers.xorKey;
                index++;
            }
        }

        // Rotates left by shift. The characters from index shift onward move to the front, and the
        // first shift characters go to the end. With length 1 and shift 1, as for the forbidden
        // strings, the single character stays where it is.
        if (shift > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            System.arraycopy(copy, 0, result, length - shift, shift);
            System.arraycopy(copy, shift, result, 0, length - shift);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int position = 0; position < length; position++) {
                reversed[position] = result[length - position - 1];
            }
            int reverseStep = state + 17;
            lastState = reverseStep % 128;
            result = reversed;
        }
        String decoded = new String(result);
        int finalStep = state + 41;
        lastState = finalStep % 128;
        return decoded;
    }

    /**
     * Returns the stored map itself, so changes made by the caller are seen by every later reader
     * of this object.
     */
    public Map<String, byte[]> getHeaders() {
        int step = state + 13;
        int next = step % 128;
        lastState = next;
        Map<String, byte[]> result;
        if (step % 2 == 0) {
            result = this.headers;
            int trap = 9 / 0;
        } else {
            result = this.headers;
        }
        next += 75;
        state = next % 128;
        return result;
    }
    /**
     * Headers constructor
     *
     * @param builder
     */
    private Headers(HeadersBuilder builder) {
        // The map is the builder's own instance, not a copy. A Headers object and its builder
        // therefore share one map.
        this.headers = HeadersBuilder.getHeaders(builder);
    }
    static public void initXorKey() {
        Headers.xorKey = 30;
    }
    /**
     * Validates and encodes all entries in the constructor, so build() only wraps the finished
     * map.
     */
    static public class HeadersBuilder {
        // Key applied when decoding the builder's messages
        private static int keyOffset = 36;
        // Counters advanced on every call
        private static int builderLastState;
        private static int builderState = 1;

        private Map<String, byte[]> headers;
        /**
         * Constructor for HeadersBuilder
         *
         * @param headers optional headers to add
         */
        public HeadersBuilder(Map<String, String> headers) {
            // A null argument yields an empty map. Keys cannot repeat, because they come from a
            // Map.
            Map<String, byte[]> map = new HashMap<>();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // Any invalid entry aborts the whole build with an exception, so a partly
                    // filled builder is never returned.
                    if (entry.getKey() == null || entry.getKey().length() == 0 || entry.getValue() == null) {
                        throw new IllegalArgumentException(
                                decode(false, 130, 41, 48, "").intern());
                    } else {
                        // Both the name and the value are tested. The first forbidden string found
                        // stops processing with an exception.
                        checkForbidden(entry.getKey());
                        checkForbidden(entry.getValue());
                        try {
                            // The charset name comes from decode. If the JVM does not support it,
                            // the catch below encodes with the platform default charset instead.
                            map.put(entry.getKey(), entry.getValue().getBytes(
                                    decode(false, 104, 4, 5, "").intern()));
                        } catch (UnsupportedEncodingException e) {
                            map.put(entry.getKey(), entry.getValue().getBytes());
                        }
                    }
                }
            }

            this.headers = map;
        }
        /**
         * Returns a raw Map. The Headers constructor assigns it to a Map<String, byte[]> field
         * without a check.
         */
        static public Map getHeaders(HeadersBuilder builder) {
            int step = builderState + 63;
            int next = step % 128;
            builderLastState = next;
            Map result = builder.headers;
            int finalStep = next + 89;
            builderState = finalStep % 128;
            return result;
        }

        /**
         * Follows the same steps as Headers.decode, but subtracts keyOffset (36) instead of xorKey
         * and steps the builder's own counters.
         */
        private static String decode(boolean reverse, int offset, int shift, int length, String encoded) {
            Object source = encoded;
            int current = builderLastState;
            int step = current + 95;
            builderState = step % 128;
            if (encoded != null) {
                current += 83;
                builderState = current % 128;
                source = encoded.toCharArray();
            }
            char[] chars = (char[]) source;
            char[] result = new char[length];
            for (int index = 0; index < length; index++) {
                result[index] = (char) (chars[index] + offset);
                result[index] -= keyOffset;
            }
            if (shift > 0) {
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - shift, shift);
                System.arraycopy(copy, shift, result, 0, length - shift);
            }
            if (reverse) {
                int reverseStep = builderLastState + 125;
                builderState = reverseStep % 128;
                char[] reversed = new char[length];
                int position = 0;
                while (position < length) {
                    int loopStep = builderLastState + 51;
                    builderState = loopStep % 128;
                    if (loopStep % 2 == 0) {
                        reversed[position] = result[length % position % 0];
                        position += 31;
                    } else {
                        reversed[position] = result[length - position - 1];
                        position++;
                    }
                }
                result = reversed;
            }
            return new String(result);
        }
        /**
         * Check if input contains a forbidden character
         *
         * @param input the string to check
         * @throws IllegalArgumentException if the string contains a forbidden char
         */
        private void checkForbidden(String input) {
            // Loops over the forbidden strings in array order and tests each with String.contains.
            // The exception message is a decoded text followed by the string that matched.
            int index = 0;
            while (index < getForbiddenChars().length) {
                int step = builderState + 85;
                builderLastState = step % 128;
                if (step % 2 == 0) {
                    if (input.contains(getForbiddenChars()[index])) {
                        throw new IllegalArgumentException(
                                decode(false, 129, 7, 63, "").intern()
                                        + getForbiddenChars()[index]);
                    }
                    index++;
                    int nextStep = builderState + 1;
                    builderLastState = nextStep % 128;
                } else {
                    input.contains(getForbiddenChars()[index]);
                    throw null;
                }
            }
            int finalStep = builderLastState + 91;
            builderState = finalStep % 128;
        }

        /**
         * Constructs the Header object with the headers in the builder
         *
         * @return new Headers object
         */
        public Headers build() {
            // Each call creates a new Headers object, but all of them share this builder's single
            // map.
            Headers headers = new Headers(this);

            int step = builderState + 71;
            builderLastState = step % 128;
            return headers;
        }
    }
}

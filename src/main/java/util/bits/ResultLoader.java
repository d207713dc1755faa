/*
 * Turns a source string into a RequestContext of request options: load wraps the string in
 * RequestParams, buildParams copies each getter's value under a matching OptionKey and stores
 * boolean flags as 0 or 1, and any failure is logged through DebugLog and reported as a null
 * result. Log tags and messages come from decodeString. An exception accessor name comes from
 * decodeName, which reads the static data table. The static counter and index are advanced modulo
 * 128 by decodeString, buildParams and load, and their parity selects branches, so results can
 * depend on earlier calls.
 */
package util.bits;

import brarovik.cipher2.BitPermuter;
import brarovik.net.CodedException;
import brarovik.fetch.RequestContext;
import brarovik.text.DebugLog;
import util.core.config.params.ParamMap;

public class ResultLoader {

    /**
     * Byte table read by decodeName; initialize sets it to an empty array before any decoding
     * runs.
     */
    private static byte[] data = null;
    private static int seed;
    /**
     * Rolling state kept in 0..127 by the % 128 updates; counter starts at 0 and index at 1.
     */
    private static int counter;
    private static int index;
    /**
     * Key shared by the permutation and the XOR mixing in decodeString.
     */
    private static long key;

    static {
        // initialize runs first, so data is set before the counters and key are assigned.
        initialize();
        ResultLoader.counter = 0;
        ResultLoader.index = 1;
        ResultLoader.key = -5126014481614198154L;
    }

    /**
     * Permutes the chars with BitPermuter under key, XOR-mixes each char from position 4 on, and
     * then drops the first four chars, so the input must be at least four chars long or the final
     * String constructor gets a negative count.
     */
    private static String decodeString(String encoded) {
        Object source = encoded;
        int step = ResultLoader.counter + 79;
        ResultLoader.index = step % 128;
        // A null input stays null and is passed to the permuter as is.
        if (encoded != null) {
            source = encoded.toCharArray();
            ResultLoader.counter = (ResultLoader.index + 31) % 128;
        }

        char[] chars = BitPermuter.permute(ResultLoader.key, (char[]) source);
        int position = 4;
        while (position < chars.length) {
            step = ResultLoader.counter + 3;
            ResultLoader.index = step % 128;
            // counter is not changed inside the loop, so the parity of counter + 3 picks one rule
            // for every position: odd mixes with one of the first four chars and a key multiple
            // and steps by one, even uses another rule and steps by 34.
            if (step % 2 != 0) {
                chars[position] = (char) (chars[position] ^ chars[position % 4] ^ (position - 4) * ResultLoader.key);
                position++;
                continue;
            }

            chars[position] = (char) (chars[position] ^ chars[position << 2] ^ (position >>> 3 | ResultLoader.key));
            position += 34;
        }

        return new String(chars, 4, chars.length - 4);
    }

    /**
     * Copies every option from params into a new ParamMap in a fixed order, turning each boolean
     * flag into 0 or 1. If any getter throws, it logs the failure and returns null. Errors from
     * the logging path itself escape through rethrow.
     */
    private static RequestContext buildParams(RequestParams params) {
        try {
            ParamMap values = new ParamMap();
            try {
                values.put(RequestContext.OptionKey.CONFIG_ID, params.getConfigId());
                values.put(RequestContext.OptionKey.VERSION, params.getVersion());
                values.put(RequestContext.OptionKey.CHANNEL, params.getChannel());
                values.put(RequestContext.OptionKey.APP_ID, params.getAppId());
                values.put(RequestContext.OptionKey.PACKAGE_NAME, params.getPackageName());
                values.put(RequestContext.OptionKey.SDK_VERSION, params.getSdkVersion());

                // flags are stored as 0 or 1, depending also on the counters' parity
                int step;
                int debug;
                if (params.isDebug()) {
                    step = ResultLoader.index + 109;
                    ResultLoader.counter = step % 128;
                    // With index 1, step is 110 and even, so a true debug flag is stored as 1;
                    // with index 2, step is 111 and the flag is stored as 0.
                    debug = step % 2 == 0 ? 1 : 0;
                } else {
                    step = ResultLoader.index + 119;
                    ResultLoader.counter = step % 128;
                    debug = 0;
                }
                values.put(RequestContext.OptionKey.DEBUG, debug);
                values.put(RequestContext.OptionKey.TIMEOUT, params.getTimeout());

                int logEnabled;
                if (params.isLogEnabled()) {
                    step = ResultLoader.index + 89;
                    ResultLoader.counter = step % 128;
                    ResultLoader.index = (ResultLoader.counter + 71) % 128;
                    logEnabled = 1;
                } else {
                    step = ResultLoader.counter + 83;
                    ResultLoader.index = step % 128;
                    logEnabled = 0;
                }
                values.put(RequestContext.OptionKey.LOG_ENABLED, logEnabled);
                values.put(RequestContext.OptionKey.INTERVAL, params.getInterval());
                values.put(RequestContext.OptionKey.SERVER_URL, params.getServerUrl());

                int encrypted;
                if (params.isEncrypted()) {
                    step = ResultLoader.counter + 27;
                    ResultLoader.index = step % 128;
                    // A true encrypted flag gives 1 only when counter + 27 is odd, e.g. counter 0
                    // gives 27 and stores 1.
                    encrypted = step % 2 == 0 ? 0 : 1;
                    ResultLoader.counter = (ResultLoader.index + 13) % 128;
                } else {
                    step = ResultLoader.counter + 117;
                    ResultLoader.index = step % 128;
                    encrypted = 0;
                }
                values.put(RequestContext.OptionKey.ENCRYPTED, encrypted);

                int cacheEnabled;
                if (params.isCacheEnabled()) {
                    step = ResultLoader.index + 107;
                    ResultLoader.counter = step % 128;
                    ResultLoader.index = (ResultLoader.counter + 47) % 128;
                    cacheEnabled = 1;
                } else {
                    step = ResultLoader.index + 121;
                    ResultLoader.counter = step % 128;
                    cacheEnabled = 0;
                }
                values.put(RequestContext.OptionKey.CACHE_ENABLED, cacheEnabled);

                int retryEnabled;
                if (params.isRetryEnabled()) {
                    step = ResultLoader.counter + 115;
                    ResultLoader.index = step % 128;
                    ResultLoader.counter = (ResultLoader.index + 33) % 128;
                    retryEnabled = 1;
                } else {
                    step = ResultLoader.counter + 119;
                    ResultLoader.index = step % 128;
                    retryEnabled = 0;
                }
                values.put(RequestContext.OptionKey.RETRY_ENABLED, retryEnabled);

                int uploadEnabled;
                if (params.isUploadEnabled()) {
                    step = ResultLoader.index + 53;
                    ResultLoader.counter = step % 128;
                    ResultLoader.index = (ResultLoader.counter + 15) % 128;
                    uploadEnabled = 1;
                } else {
                    step = ResultLoader.index + 93;
                    ResultLoader.counter = step % 128;
                    uploadEnabled = 0;
                }
                values.put(RequestContext.OptionKey.UPLOAD_ENABLED, uploadEnabled);

                int compressed;
                if (params.isCompressed()) {
                    step = ResultLoader.counter + 35;
                    ResultLoader.index = step % 128;
                    // Likewise a true compressed flag gives 1 only when counter + 35 is odd.
                    compressed = step % 2 != 0 ? 1 : 0;
                } else {
                    step = ResultLoader.counter + 83;
                    ResultLoader.index = step % 128;
                    compressed = 0;
                }
                values.put(RequestContext.OptionKey.COMPRESSED, compressed);
                values.put(RequestContext.OptionKey.EXTRA, params.getExtra());
            } catch (CodedException error) {
                DebugLog.print(true,
                        decodeString("").intern(),
                        decodeString("").intern() + error.getReason());
                return null;
            } catch (Exception error) {
                String tag = decodeString("").intern();
                StringBuilder builder = new StringBuilder()
                        .append(decodeString("").intern());
                String message;
                try {
                    // the accessor name is resolved at runtime
                    message = (String) Exception.class.getMethod(decodeName(0, 0, (byte) -1), null).invoke(error, null);
                } catch (Throwable failure) {
                    // Reflection wraps an error thrown by the accessor, so the underlying cause is
                    // rethrown in preference to the wrapper.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                DebugLog.print(true, tag, builder.append(message).toString());
                return null;
            }

            int step = ResultLoader.counter + 117;
            ResultLoader.index = step % 128;
            step = ResultLoader.index + 23;
            ResultLoader.counter = step % 128;
            if (step % 2 != 0) {
                // always throws ArithmeticException
                int trap = 83 / 0;
            }
            ResultLoader.counter = (ResultLoader.index + 33) % 128;
            return values;
        } catch (Throwable thrown) {
            // rethrow lets checked Throwables pass out of a method that declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Public entry: parses source into RequestParams and builds the context. A failure in the
     * constructor or in buildParams is logged and gives null, so callers must check for null.
     */
    public static RequestContext load(String source) {
        try {
            RequestContext result;
            try {
                result = buildParams(new RequestParams(source));
            } catch (Exception error) {
                String tag = decodeString("").intern();
                StringBuilder builder = new StringBuilder()
                        .append(decodeString("").intern());
                String message;
                try {
                    // the accessor name is resolved at runtime
                    message = (String) Exception.class.getMethod(decodeName(0, 0, (byte) -1), null).invoke(error, null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                DebugLog.print(true, tag, builder.append(message).toString());
                return null;
            }

            // Advances index from counter after every successful build; e.g. counter 0 gives 95,
            // which is odd, so the result is returned here.
            int step = ResultLoader.counter + 95;
            ResultLoader.index = step % 128;
            if (step % 2 != 0) {
                return result;
            }

            // always throws ArithmeticException
            int trap = 19 / 0;
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds length * 2 + 8 bytes. The first byte comes from start, or from size and offset when
     * data is null. Each next byte is the previous one minus the data entry at the advancing
     * position (from offset + 5 on) plus 2. The String(byte[], int) constructor then uses 0 as
     * each char's high byte.
     */
    private static String decodeName(int length, int start, short offset) {
        int position = offset + 4;
        int value = 116 - start * 2;
        byte[] table = ResultLoader.data;
        int size = length * 2 + 8;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int i = 0;
        if (table == null) {
            value = last + -position + 2;
        }

        while (true) {
            bytes[i] = (byte) value;
            position++;
            if (i == last) {
                return new String(bytes, 0);
            }

            i++;
            value = value + -table[position] + 2;
        }
    }

    /**
     * Sets data to an empty table and seed to 148; called once from the static initializer.
     */
    private static void initialize() {
        ResultLoader.data = new byte[0];
        ResultLoader.seed = 148;
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, is thrown unchanged;
     * the RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Builds an OtpService from configuration data, either the built-in defaults or a caller's stream,
 * and hands out new sessions. Both load paths fill a CharTable, take its id-keyed and name-keyed
 * maps, and wrap them in a new ObjectStoreFactory that is returned as the service. A
 * WrappedException from loading becomes a BaseException whose message is fetched by a reflective
 * call, while other throwables leave unchecked through rethrowUnchecked. The static counters
 * counterA and counterB are rewritten on nearly every call and are shared by all instances.
 */
package brarovik.otp4;

import com.welrotec.idp.mobile.otp.OtpCredential;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import brarovik.model.GroupInfo;
import brarovik.model.Result;
import brarovik.runtime.BaseException;
import brarovik.error2.WrappedException;
import brarovik.cipher2.BitPermuter;
import brarovik.session.DefaultOtpSession;
import util.chars.CharTable;
import util.chars.ObjectStoreFactory;

/**
 * Creates OTP services from the default configuration or from a configuration stream.
 */
public final class ConfigLoader {
    public static final String CONFIG_PATH = "/dsConfiguration.json";

    /**
     * Byte table that decodeName reads from; initStatics sets it during class initialization.
     */
    private static byte[] scrambledData = null;
    private static int initMarker;

    /**
     * Each assignment to these counters takes the result modulo 128, and they start at 0 and 1, so
     * they stay in the range 0 to 127.
     */
    private static int counterA, counterB;
    /**
     * Seed passed to BitPermuter.permute and multiplied into the per-character mask in decodeText.
     */
    private static long lastSeed;

    static {
        // Runs first in the static block, so scrambledData is set before any method can call
        // decodeName.
        initStatics();
        counterA = 0;
        counterB = 1;
        lastSeed = 2249081888412223874L;
    }

    /**
     * Loads the stream into a CharTable and wraps its two lookup maps in a new ObjectStoreFactory;
     * the credential plays no part in the result.
     */
    private OtpService readConfig(com.welrotec.idp.mobile.otp.OtpCredential credential, InputStream configStream) throws IOException {
        try {
            CharTable charTable = new CharTable();
            Map<Integer, GroupInfo> itemsById;
            Map<String, Result> itemsByName;

            try {
                // A WrappedException from loading or from the map getters is converted just below;
                // anything else reaches the outer catch.
                charTable.load(configStream);
                itemsById = charTable.getItemsById();
                itemsByName = charTable.getItemsByName();
            } catch (WrappedException e) {
                String message;
                try {
                    // The accessor name is decoded at runtime and invoked reflectively
                    Class exceptionClass = WrappedException.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    // The no-argument method whose name decodeName returns is invoked on the
                    // caught exception, and its String result becomes the BaseException message.
                    message = (String) exceptionClass.getMethod(decodeName(zero, zeroCopy, (byte) zeroCopy), null).invoke(e, null);
                } catch (Throwable t) {
                    // Reflective calls wrap an exception thrown by the target method, so the cause
                    // is rethrown when present and the reflection error itself only when there is
                    // none.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new BaseException(e, message);
            }

            // Counter arithmetic that leaves the returned value unchanged: with counterA at 0,
            // counterB becomes 39 and counterA then becomes (39 + 81) % 128 = 120.
            int position = counterA + 39;
            counterB = position % 128;
            int parity = position % 2;
            ObjectStoreFactory factory = new ObjectStoreFactory(itemsById, itemsByName);
            int next = counterB + 81;
            counterA = next % 128;
            int nextParity = next % 2;
            return factory;
        } catch (Throwable t) {
            // Passes the throwable on unchanged, including checked ones that the throws clause
            // does not declare.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Permutes the characters with lastSeed, treats the first four as a repeating key for the
     * rest, and returns everything after those four.
     */
    private static String decodeText(String raw) {
        char[] data = null;
        if (raw != null) {
            int step = counterA + 71;
            counterB = step % 128;
            int parity = step % 2;
            data = raw.toCharArray();
        }

        data = BitPermuter.permute(lastSeed, data);

        for (int i = 4; i < data.length; i++) {
            // Each character from index 4 on is XORed with the key character at i % 4 and with (i
            // - 4) * lastSeed cut to 16 bits; for example, i = 5 uses data[1] and lastSeed itself.
            data[i] = (char) (((data[i] ^ data[i % 4]) ^ (i - 4) * lastSeed));
        }

        // The four key characters are left out of the returned text.
        String result = new String(data, 4, data.length - 4);
        int step = counterA + 83;
        counterB = step % 128;
        if (step % 2 != 0) {
            return result;
        }
        int trap = 61 / 0;
        return result;
    }

    /**
     * Same flow as readConfig, except that CharTable.loadDefaults supplies the data instead of a
     * stream.
     */
    private OtpService readDefaultConfig(OtpCredential credential) throws IOException {
        try {
            CharTable charTable = new CharTable();
            Map<Integer, GroupInfo> itemsById;
            Map<String, Result> itemsByName;

            try {
                charTable.loadDefaults();
                itemsById = charTable.getItemsById();
                itemsByName = charTable.getItemsByName();
            } catch (WrappedException e) {
                String message;
                try {
                    // The accessor name is decoded at runtime and invoked reflectively
                    Class exceptionClass = WrappedException.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    message = (String) exceptionClass.getMethod(decodeName(zero, zeroCopy, (byte) zeroCopy), null).invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new BaseException(e, message);
            }

            // With counterA at 0, this sets counterB to 85 and then to 65; neither value affects
            // the returned factory.
            int position = counterA + 85;
            counterB = position % 128;
            int parity = position % 2;
            ObjectStoreFactory factory = new ObjectStoreFactory(itemsById, itemsByName);
            int next = counterA + 65;
            counterB = next % 128;
            int nextParity = next % 2;
            return factory;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }

    }

    /**
     * Loads the default configuration
     * @param credential OtpCredential
     * @return OtpService
     */
    public OtpService loadConfig(com.welrotec.idp.mobile.otp.OtpCredential credential) throws IOException {
        // Delegates to readDefaultConfig between two counter updates; with counterB at 1, counterA
        // becomes 18 and then 4.
        int step = counterB + 17;
        counterA = step % 128;
        int parity = step % 2;
        OtpService service = readDefaultConfig(credential);
        int next = counterB + 3;
        counterA = next % 128;
        int nextParity = next % 2;
        return service;
    }

    /**
     * Loads configuration from the given stream
     * @param credential OtpCredential
     * @param configStream input stream to read configuration from
     * @return OtpService
     */
    public OtpService loadConfigFrom(OtpCredential credential,
                                     InputStream configStream) throws IOException {
        int step = counterB + 25;
        counterA = step % 128;
        int parity = step % 2;
        // A null stream is rejected before any parsing or CharTable work starts.
        if (configStream == null) {
            throw new IllegalArgumentException(decodeText("").intern());
        }

        OtpService service = readConfig(credential, configStream);
        int next = counterA + 65;
        counterB = next % 128;
        if (next % 2 != 0) {
            return service;
        }
        throw null;
    }

    /**
     * Each call returns a new DefaultOtpSession built with null; no configuration loaded by this
     * instance is involved.
     */
    public OtpSession createHandler() {
        DefaultOtpSession session = new DefaultOtpSession(null);
        int step = counterA + 33;
        counterB = step % 128;
        int parity = step % 2;
        return session;
    }

    /**
     * Called only from the static initializer; it sets the table and marker before any other code
     * here runs.
     */
    private static void initStatics() {
        scrambledData = new byte[]{};
        initMarker = 0xc4;
    }

    /**
     * Builds a byte array of 10 - 2 * length bytes. The first byte is start * 2 + 103, and each
     * later byte adds table[index] - 7 to the previous one, with index starting at 3 - 4 * offset
     * and rising by one per byte.
     */
    private static String decodeName(short length, byte start, byte offset) {
        int index = 3 - offset * 4;
        int value = start * 2 + 103;
        int size = 10 - length * 2;
        byte[] table = scrambledData;
        byte[] bytes = new byte[size];
        int position = -1;
        int last = size - 1;
        if (table == null) {
            value = last + index - 7;
            position = -1;
        }
        while (true) {
            position++;
            index++;
            bytes[position] = (byte) value;
            if (position == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to a
                // char from 0 to 255 without using any charset.
                return new String(bytes, 0);
            }
            value = value + table[index] - 7;
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown as is, and the declared
        // RuntimeException return lets callers write throw rethrowUnchecked(t).
        throw (T) thrown;
    }
}

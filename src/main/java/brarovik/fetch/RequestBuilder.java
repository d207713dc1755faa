package brarovik.fetch;

import static brarovik.common.Checks.requireAllNonNull;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Pair;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import brarovik.codec5.EncodedText;
import brarovik.runtime.NativeBridge;
import brarovik.request.Request;
import brarovik.certpin.CertificatePinner;
import brarovik.store.Entry;

/**
 * Collects either an endpoint with two stores or a single backup store, together with
 * configuration, callbacks, a handler and a set of keys, and turns them into a Request. Each
 * constructor first decodes the default keys from the static tables and copies the stores. It then
 * takes the device id from a string read reflectively through the Android context. It may also
 * replace the main key with a field read through further reflective lookups. Setters override
 * single values, and build copies everything onto the Request and then releases the builder's
 * store copies.
 */
public class RequestBuilder {

    /**
     * Null in the single-store form, where build uses backupStore instead.
     */
    private final URL endpoint;

    /**
     * Copy of the first constructor argument, owned by this builder and released by releaseStores;
     * null in the single-store form.
     */
    private final Entry primaryStore;

    /**
     * Copy of the second store; it follows the same ownership and null rules as primaryStore.
     */
    private final Entry secondaryStore;

    private final ConfigSource config;

    private final Callback2 callbacks;

    private final Handler handler;

    /**
     * Copy of the single store. Whether it is null decides which Request constructor build calls.
     */
    private final Entry backupStore;

    /**
     * Filled in each constructor from a reflectively obtained string unless setDeviceId replaces
     * it later.
     */
    private Entry deviceId = null;

    /**
     * Starts as a decoded default and is overwritten only when the reflectively read field is
     * non-null.
     */
    private Entry mainKey = null;

    private Entry authToken = null;

    private Entry cipherKey = null;

    private Entry signKey = null;

    private Entry altKey = null;

    /**
     * Defaults to false and is passed unchanged to the Request.
     */
    private boolean keepAlive = false;

    /**
     * A fresh CertificatePinner from each constructor; setOptions can swap it before build.
     */
    private CertificatePinner options;

    /**
     * Empty by default; setHeaders stores the caller's list itself, and build passes that same
     * reference to Request.
     */
    private List<Pair<String, Entry>> headers = new ArrayList<Pair<String, Entry>>();

    /**
     * Like headers, the list given to setValues is kept by reference and handed to Request as is.
     */
    private List<Entry> values = new ArrayList<>();

    private boolean strictMode = false;

    private Entry fallbackKey = null;

    /**
     * Source characters for decodeChars, read starting at each call's offset.
     */
    private static char[] charTable;

    /**
     * Byte table that decodeBytes walks and that the constructors index directly to build
     * decodeBytes arguments.
     */
    private static byte[] tableBytes;

    private static int seedValue;

    // shared counters stepped by every call; their parity selects the branch taken
    private static int cursor;

    private static int slot;

    /**
     * Mixed into every decoded character in decodeChars by multiplying it with the character's
     * index.
     */
    private static long multiplier;

    static {
        // Runs once per class load, so the tables and counters exist before any constructor
        // decodes its default keys.
        initTables();
        cursor = 0;
        slot = 1;
        multiplier = -1228016388790590961L;
        charTable = new char[]{};
    }

    /**
     * Two-store form. endpoint, both stores, config and callbacks go through requireAllNonNull,
     * but handler does not. The builder works on copies of the stores, and when releaseStores is
     * true the caller's originals are released once setup succeeds. Any throwable, checked or not,
     * leaves through sneakyThrow without being wrapped.
     */
    public RequestBuilder(URL endpoint, Entry store1, Entry store2, ConfigSource config, Callback2 callbacks, Handler handler, boolean releaseStores) {
        try {
            // The default keys are decoded before the null check, so this decoding runs even when
            // an argument turns out to be null.
            this.mainKey = new EncodedText(decodeChars(3, '\u26f3', 0).intern());

            this.altKey = new EncodedText(decodeChars(1, '\0', 3).intern());

            this.authToken = new EncodedText(decodeChars(1, '\u70a6', 4).intern());

            this.fallbackKey = new EncodedText(decodeChars(4, '\0', 5).intern());

            this.signKey = new EncodedText(decodeChars(14, '\0', 9).intern());

            this.cipherKey = new EncodedText(decodeChars(7, '\0', 23).intern());

            this.options = new CertificatePinner();

            requireAllNonNull(endpoint, store1, store2, config, callbacks);

            this.config = config;

            this.callbacks = callbacks;

            this.handler = handler;

            this.endpoint = endpoint;

            // The builder keeps its own copies, so releasing the caller's originals at the end
            // does not affect what build later passes on.
            this.primaryStore = store1.copy();

            this.secondaryStore = store2.copy();

            this.backupStore = null;

            // class, method and field names are resolved reflectively from the encoded table
            Context ctx = NativeBridge.getContext();

            String packageName = null;

            try {

                // Reflective call on the context. The catch replaces any throwable that has a
                // cause with that cause, which unwraps InvocationTargetException so the real
                // failure propagates.
                packageName = (String) Class.forName(decodeBytes(((byte) 109), tableBytes[4], (byte) (-tableBytes[9]))).getMethod(decodeBytes(tableBytes[4], tableBytes[38], (byte) (-tableBytes[7]))).invoke(ctx);

            } catch (Throwable message) {

                Throwable cause = message.getCause();

                if (cause != null) throw cause;

                throw message;

            }

            // The reflectively returned string becomes the default device id.
            this.deviceId = new EncodedText(packageName);

            // Only PackageManager.NameNotFoundException is absorbed here, and it leaves mainKey at
            // its decoded default. The unwrapping in the inner catches is what lets that
            // exception, raised inside a reflective call, reach this handler. Any other failure
            // aborts construction.
            try {

                Context context = NativeBridge.getContext();

                Object info = null;

                try {

                    info = Class.forName(decodeBytes(((byte) 109), tableBytes[4], (byte) (-tableBytes[9]))).getMethod(decodeBytes((byte) (-tableBytes[19]), tableBytes[38], (byte) (-tableBytes[19]))).invoke(context);

                } catch (Throwable message) {

                    Throwable cause = message.getCause();

                    if (cause != null) throw cause;

                    throw message;

                }

                Context context2 = NativeBridge.getContext();

                Object pm = null;

                try {

                    pm = Class.forName(decodeBytes(((byte) 109), tableBytes[4], (byte) (-tableBytes[9]))).getMethod(decodeBytes(tableBytes[4], tableBytes[38], (byte) (-tableBytes[7]))).invoke(context2);

                } catch (Throwable message) {

                    Throwable cause = message.getCause();

                    if (cause != null) throw cause;

                    throw message;

                }

                Object bundle = null;

                try {

                    // Invokes a two-argument method on the first lookup's result. It passes the
                    // second lookup's result as the String argument and 0 as the int argument.
                    bundle = (Object) (Class.forName(decodeBytes(((byte) 'W'), tableBytes[4], tableBytes[4])).getMethod(decodeBytes(((byte) 'z'), tableBytes[38], (byte) (-tableBytes[7])), String.class, int.class).invoke(info, ((Object) pm), 0));

                } catch (Throwable message) {

                    Throwable cause = message.getCause();

                    if (cause != null) throw cause;

                    throw message;

                }

                // Reads a String field from the object returned by the previous call.
                final String key = (String) Class.forName(decodeBytes(((byte) '-'), tableBytes[4], tableBytes[22])).getField(decodeBytes((byte) (-tableBytes[24]), (byte) ((-tableBytes[24]) & 15), tableBytes[64])).get(bundle);

                // A null field value keeps the decoded default, so mainKey is never set to null
                // here.
                this.mainKey = key == null ? this.mainKey : new EncodedText(key);

            } catch (PackageManager.NameNotFoundException ignored) {
                // ignored
            }

            // Reached only after copying and every lookup succeeded. If construction throws
            // earlier, the caller's stores are not released here.
            if (releaseStores) {
                store1.release();

                store2.release();
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw statement only satisfies the compiler.
            throw sneakyThrow(thrown);
        }

    }

    /**
     * Single-store form: endpoint and both two-store fields stay null, and the copy becomes
     * backupStore, which makes build choose the single-store Request. Only store1, config and
     * callbacks are checked. Apart from that, setup matches the two-store constructor.
     */
    public RequestBuilder(Entry store1, ConfigSource config, Callback2 callbacks, Handler handler, boolean releaseStores) {
        try {
            this.mainKey = new EncodedText(decodeChars(3, '\u26f3', 0).intern());

            this.altKey = new EncodedText(decodeChars(1, '\0', 3).intern());

            this.authToken = new EncodedText(decodeChars(1, '\u70a6', 4).intern());

            this.fallbackKey = new EncodedText(decodeChars(4, '\0', 5).intern());

            this.signKey = new EncodedText(decodeChars(14, '\0', 9).intern());

            this.cipherKey = new EncodedText(decodeChars(7, '\0', 23).intern());

            this.options = new CertificatePinner();

            requireAllNonNull(store1, config, callbacks);

            this.config = config;

            this.callbacks = callbacks;

            this.handler = handler;

            this.endpoint = null;

            this.backupStore = store1.copy();

            this.primaryStore = null;

            this.secondaryStore = null;

            Context ctx = NativeBridge.getContext();

            String packageName = null;

            try {

                packageName = (String) Class.forName(decodeBytes(((byte) 109), tableBytes[4], (byte) (-tableBytes[9]))).getMethod(decodeBytes(tableBytes[4], tableBytes[38], (byte) (-tableBytes[7]))).invoke(ctx);

            } catch (Throwable message) {

                Throwable cause = message.getCause();

                if (cause != null) throw cause;

                throw message;

            }

            this.deviceId = new EncodedText(packageName);

            try {

                Context context = NativeBridge.getContext();

                Object info = null;

                try {

                    info = Class.forName(decodeBytes(((byte) 109), tableBytes[4], (byte) (-tableBytes[9]))).getMethod(decodeBytes((byte) (-tableBytes[19]), tableBytes[38], (byte) (-tableBytes[19]))).invoke(context);

                } catch (Throwable message) {

                    Throwable cause = message.getCause();

                    if (cause != null) throw cause;

                    throw message;

                }

                Context context2 = NativeBridge.getContext();

                Object pm = null;

                try {

                    pm = Class.forName(decodeBytes(((byte) 109), tableBytes[4], (byte) (-tableBytes[9]))).getMethod(decodeBytes(tableBytes[4], tableBytes[38], (byte) (-tableBytes[7]))).invoke(context2);

                } catch (Throwable message) {

                    Throwable cause = message.getCause();

                    if (cause != null) throw cause;

                    throw message;

                }

                Object bundle = null;

                try {

                    bundle = (Object) (Class.forName(decodeBytes(((byte) 'W'), tableBytes[4], tableBytes[4])).getMethod(decodeBytes(((byte) 'z'), tableBytes[38], (byte) (-tableBytes[7])), String.class, int.class).invoke(info, ((Object) pm), 0));

                } catch (Throwable message) {

                    Throwable cause = message.getCause();

                    if (cause != null) throw cause;

                    throw message;

                }

                final String key = (String) Class.forName(decodeBytes(((byte) '-'), tableBytes[4], tableBytes[22])).getField(decodeBytes((byte) (-tableBytes[24]), (byte) ((-tableBytes[24]) & 15), tableBytes[64])).get(bundle);

                this.mainKey = key == null ? this.mainKey : new EncodedText(key);

            } catch (PackageManager.NameNotFoundException ignored) {
                // ignored
            }

            // Only the single caller-supplied store needs releasing in this form.
            if (releaseStores) store1.release();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    /**
     * Builds a string of 33 minus lengthBase bytes. The first byte is seed times 3 plus 97, and
     * each later byte is the previous one minus the next table byte minus 2, reading tableBytes
     * from index 126 minus start. The String(byte[], int) constructor with high byte 0 turns each
     * byte into one char.
     */
    private static String decodeBytes(short start, byte seed, int lengthBase) {
        int index = 126 - start;
        byte[] bt = tableBytes;
        int length = 33 - lengthBase;
        int value = seed * 3 + 97;
        byte[] out = new byte[length];
        int last = length - 1;
        if (bt == null) {
            index++;
            value = last + -value - 2;
        }
        int position = 0;
        // Writes before testing for the last slot, so a string of n bytes reads n minus 1 table
        // entries.
        while (true) {
            out[position] = (byte) value;
            if (position == last) {
                return new String(out, 0);
            }
            byte b = bt[index];
            position++;
            index++;
            value = value + -b - 2;
        }
    }

    /**
     * Called only from the static block. It assigns the byte table used by decodeBytes and sets
     * seedValue.
     */
    private static void initTables() {
        tableBytes = new byte[]{};
        seedValue = 143;
    }

    /**
     * Produces length characters from charTable starting at offset. On the even-step path, each
     * character is the table char XOR index times multiplier XOR key, truncated to 16 bits, so
     * with key '\0' only the index term changes the table char. The shared counters choose the
     * start index and path, and every call advances them.
     */
    private static String decodeChars(int length, char key, int offset) {
        int next = cursor + 1;
        slot = next % 128;
        char[] chars = new char[length];
        // An odd counter value starts at index 0, an even one at index 1.
        int index = next % 2 == 0 ? 1 : 0;
        while (index < length) {
            int step = slot + 93;
            cursor = step % 128;
            if (step % 2 != 0) {
                chars[index] = (char) (int) ((charTable[offset % index] & index / multiplier) % key);
                index += 83;
                continue;
            }
            chars[index] = (char) (int) (charTable[offset + index] ^ index * multiplier ^ key);
            index++;
        }
        return new String(chars);
    }

    /**
     * Picks the Request constructor by whether backupStore is set, copies every configured value
     * onto the new Request, and then releases the builder's store copies. After build returns, the
     * copies this builder holds have been released.
     */
    public Task build() {
        int step = cursor + 111;
        slot = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }

        Request store;
        if (backupStore == null) {
            // config.create() is called on every build instead of being cached in the builder.
            store = new Request(endpoint, primaryStore, secondaryStore, config.create(), headers, values, callbacks, handler);
            slot = (cursor + 95) % 128;
        } else {
            store = new Request(backupStore, config.create(), headers, values, callbacks, handler);
        }

        // All values are applied before releaseStores runs, so the Request is fully configured
        // before the builder's copies are released.
        store.setPinner(options);

        store.setDeviceId(deviceId);

        store.setMainKey(mainKey);

        store.setAuthToken(authToken);

        store.setCipherKey(cipherKey);

        store.setSignKey(signKey);

        store.setAltKey(altKey);

        store.setKeepAlive(keepAlive);

        store.setStrictMode(strictMode);

        store.setFallbackKey(fallbackKey);

        releaseStores();

        return store;

    }

    /**
     * Releases whichever of the three copies are non-null, so it works for both constructor forms.
     * The fields are not cleared, so a second call releases the same copies again.
     */
    public void releaseStores() {
        slot = (cursor + 73) % 128;
        int aVal = primaryStore != null ? 0 : 1;
        if (aVal == 0) {
            int step = cursor + 47;
            slot = step % 128;
            primaryStore.release();
            if (step % 2 == 0) {
                throw new ArithmeticException("/ by zero");
            }
        }
        int bVal = secondaryStore != null ? 0 : 1;
        if (bVal == 0) {
            slot = (cursor + 67) % 128;
            secondaryStore.release();
        }
        int cVal = backupStore != null ? 0 : 1;
        if (cVal == 0) {
            backupStore.release();
            cursor = (slot + 69) % 128;
        }
    }

    /**
     * value goes through requireAllNonNull before it replaces the device id taken from the
     * context.
     */
    public RequestBuilder setDeviceId(Entry value) {
        slot = (cursor + 9) % 128;
        requireAllNonNull(value);
        deviceId = value;
        slot = (cursor + 57) % 128;
        return this;
    }

    /**
     * Overrides the main key, including any value read reflectively in the constructor.
     */
    public RequestBuilder setMainKey(Entry value) {
        cursor = (slot + 79) % 128;
        requireAllNonNull(value);
        mainKey = value;
        int step = slot + 97;
        cursor = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return this;
    }

    /**
     * Replaces the decoded default token after the requireAllNonNull check.
     */
    public RequestBuilder setAuthToken(Entry value) {
        slot = (cursor + 53) % 128;
        requireAllNonNull(value);
        authToken = value;
        cursor = (slot + 69) % 128;
        return this;
    }

    /**
     * Replaces the decoded default cipher key after the requireAllNonNull check.
     */
    public RequestBuilder setCipherKey(Entry value) {
        cursor = (slot + 87) % 128;
        requireAllNonNull(value);

        cipherKey = value;
        cursor = (slot + 35) % 128;
        return this;
    }

    public RequestBuilder setSignKey(Entry value) {
        int step = cursor + 7;
        slot = step % 128;
        if (step % 2 == 0) {
            Object[] args = new Object[1];
            args[1] = value;
            requireAllNonNull(args);
        } else {
            requireAllNonNull(value);
        }
        signKey = value;
        step = cursor + 27;
        slot = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return this;
    }

    /**
     * The list is stored by reference, so later changes by the caller can still reach the list
     * that build passes on.
     */
    public RequestBuilder setValues(List<Entry> values) {
        cursor = (slot + 101) % 128;
        requireAllNonNull(values);
        this.values = values;
        cursor = (slot + 71) % 128;
        return this;
    }

    public RequestBuilder setHeaders(List<Pair<String, Entry>> value) {
        int step = cursor + 37;
        slot = step % 128;
        if (step % 2 == 0) {
            Object[] args = new Object[1];
            args[1] = value;
            requireAllNonNull(args);
        } else {
            requireAllNonNull(value);
        }
        headers = value;
        slot = (cursor + 31) % 128;
        return this;
    }

    public RequestBuilder setAltKey(Entry value) {
        int step = cursor + 37;
        slot = step % 128;
        if (step % 2 == 0) {
            Object[] args = new Object[0];
            args[0] = value;
            requireAllNonNull(args);
        } else {
            requireAllNonNull(value);
        }
        altKey = value;
        slot = (cursor + 65) % 128;
        return this;
    }

    /**
     * A plain flag, so no null check applies.
     */
    public RequestBuilder setKeepAlive(boolean keepAlive) {
        slot = (cursor + 11) % 128;
        this.keepAlive = keepAlive;
        int step = cursor + 105;
        slot = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return this;
    }

    public RequestBuilder setStrictMode(boolean strictMode) {
        int step = slot + 43;
        cursor = step % 128;
        this.strictMode = strictMode;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        step = cursor + 55;
        slot = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return this;
    }

    /**
     * Replaces the decoded default fallback key that build copies onto the Request.
     */
    public RequestBuilder setFallbackKey(Entry value) {
        int step = cursor + 79;
        slot = step % 128;
        if (step % 2 != 0) {
            requireAllNonNull(value);
        } else {
            Object[] args = new Object[0];
            args[1] = value;
            requireAllNonNull(args);
        }
        this.fallbackKey = value;
        return this;
    }

    /**
     * Replaces the pinner created in the constructor; build passes it to the Request through
     * setPinner.
     */
    public RequestBuilder setOptions(CertificatePinner options) {
        cursor = (slot + 79) % 128;
        requireAllNonNull(options);
        this.options = options;
        slot = (cursor + 51) % 128;
        return this;
    }

    /**
     * Casting to an inferred unchecked type parameter lets checked throwables, such as those from
     * the reflective calls, leave the constructors without a throws clause. The RuntimeException
     * return type allows the throw sneakyThrow(...) form.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

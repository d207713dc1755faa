/*
 * Gives access to fingerprint authentication: a handler that is created once, an authenticator,
 * and the version number. All instances share one CryptoManager and CryptoCallback pair, which is
 * registered with CryptoRegistry when the first instance is built. The static counter and mask are
 * advanced modulo 128 by almost every method, and in several places the parity of a step decides
 * between going on and throwing a NullPointerException. decodeString turns static input into text
 * through charTable and key, which initStaticState sets up before any other static code runs.
 */
package brarovik.fingerprint3;

import java.nio.charset.StandardCharsets;

import brarovik.codec5.StringDecoder;
import brarovik.crypto.CryptoCallback;
import brarovik.crypto.CryptoManager;
import brarovik.crypto.CryptoRegistry;
import brarovik.store3.StoreFactory;
import brarovik.version.VersionProvider;
import util.async.ops.CancellableOperation;
import util.fingerprint2.SecureStore;

public class FingerprintCore {

    /**
     * Shared step state, together with mask; the methods update the two fields in turn and never
     * reset them.
     */
    private static int counter = 0x1;

    private static int mask;

    /**
     * Created on the first getHandler call and then reused by this instance.
     */
    private AuthenticationHandler handler;

    /**
     * Created on the first getAuthenticator call and then returned on each later call.
     */
    private CancellableOperation fingerprintCallbacks;

    private static char[] charTable;

    private static int key;

    private static boolean useFlip;

    private static boolean useReverse;

    private static CryptoManager cryptoManager;

    private static CryptoCallback cryptoCallback;

    static {
        // This must run first so that the table, key and flags are set before getInstance can call
        // decodeString. With counter at 1, step is 98, so mask becomes 98 and the even result
        // skips the throw.
        FingerprintCore.initStaticState();
        cryptoManager = null;
        cryptoCallback = null;
        int step = counter + 97;
        mask = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * The static null check means only the first instance creates and registers the crypto pair;
     * later instances reuse it. The check is not synchronized.
     */
    private FingerprintCore(StoreFactory factory) {
        // private constructor
        if (cryptoManager == null) {
            cryptoManager = new CryptoManager();
            cryptoCallback = new CryptoCallback();
            CryptoRegistry.Companion.register(cryptoManager, cryptoCallback);
        }
    }

    /**
     * Each call builds a new FingerprintCore, so instances share only the static crypto objects
     * and the step state. A null factory is rejected before construction.
     */
    public static FingerprintCore getInstance(StoreFactory factory) {
        StringDecoder.requireNonNull(factory, decodeString("", null, null, 127).intern());
        FingerprintCore instance = new FingerprintCore(factory);
        int step = mask + 33;
        counter = step % 128;
        int parity = step % 2;
        return instance;
    }

    // Decodes an obfuscated string through the static character table.
    private static String decodeString(String cipherText, int[] indices, String index, int size) {
        // If counter + 87 is odd, control skips to the final throw. With counter at its initial 1
        // the step is 88, so decoding goes ahead.
        int step = counter + 87;
        mask = step % 128;
        if (step % 2 == 0) {
            char[] cipherChars = index != null ? index.toCharArray() : null;
            int position = 0;
            byte[] bytes = null;
            if (cipherText != null) {
                int byteStep = counter + 101;
                mask = byteStep % 128;
                int byteParity = byteStep % 2;
                // ISO-8859-1 maps each char to one byte, so the byte array has the same length as
                // cipherText.
                bytes = cipherText.getBytes(StandardCharsets.ISO_8859_1);
            }
            char[] table = charTable;
            int key = FingerprintCore.key;

            // initStaticState sets both flags to true, so this reversed-byte branch always runs
            // and the two branches below it do not. Each output char is a table entry, indexed by
            // a byte read from the end plus size, minus key.
            if (useFlip) {
                int flipStep = counter + 41;
                mask = flipStep % 128;
                int length;
                char[] decoded;
                if (flipStep % 2 != 0) {
                    length = bytes.length;
                    decoded = new char[length];
                    position = 1;
                } else {
                    length = bytes.length;
                    decoded = new char[length];
                }
                for (; position < length; position++) {
                    decoded[position] = (char) (table[bytes[length - 1 - position] + size] - key);
                }
                String result = new String(decoded);
                int resultStep = counter + 111;
                mask = resultStep % 128;
                int resultParity = resultStep % 2;
                return result;
            }
            // This branch reads the index string from the end and subtracts size from the table
            // index, not adds it.
            if (useReverse) {
                int length = cipherChars.length;
                char[] decoded = new char[length];
                for (; position < length; position++) {
                    decoded[position] = (char) (table[cipherChars[length - 1 - position] - size] - key);
                }
                return new String(decoded);
            }
            // This branch takes its table indices from the int array instead of a string.
            int length = indices.length;
            char[] decoded = new char[length];
            int indexStep = mask + 117;
            counter = indexStep % 128;
            int indexParity = indexStep % 2;
            int i = 0;
            while (i < length) {
                int loopStep = mask + 77;
                counter = loopStep % 128;
                if (loopStep % 2 == 0) {
                    decoded[i] = (char) (table[indices[length * 1 * i] - size] % key);
                    i += 43;
                    continue;
                }
                decoded[i] = (char) (table[indices[length - 1 - i] - size] - key);
                i++;
            }
            return new String(decoded);
        }
        // Throwing null raises a NullPointerException.
        throw null;
    }

    /**
     * Creates a new VersionProvider on every call and returns its value.
     */
    public int getVersion() {
        int version = new VersionProvider().getVersion();
        int step = counter + 11;
        mask = step % 128;
        int parity = step % 2;
        return version;
    }

    /**
     * The handler is created lazily as a SecureStore and cached in the instance field. This method
     * is not synchronized, unlike getAuthenticator.
     */
    public AuthenticationHandler getHandler() {
        int step = mask + 37;
        counter = step % 128;
        int parity = step % 2;
        if (handler == null) {
            handler = new SecureStore();
            int createStep = counter + 53;
            mask = createStep % 128;
            int createParity = createStep % 2;
        }
        return handler;
    }

    /**
     * The method is synchronized, so concurrent callers on one instance share a single
     * CancellableOperation. It holds this core and is returned as the FingerprintAuthenticator. An
     * even mask + 49 throws instead of returning.
     */
    public synchronized FingerprintAuthenticator getAuthenticator() {
        int step = mask + 49;
        counter = step % 128;
        if (step % 2 != 0) {
            if (fingerprintCallbacks == null) {
                fingerprintCallbacks = new CancellableOperation(this);
                int createStep = counter + 109;
                mask = createStep % 128;
                int createParity = createStep % 2;
            }
            CancellableOperation operation = fingerprintCallbacks;
            int returnStep = counter + 85;
            mask = returnStep % 128;
            int returnParity = returnStep % 2;
            return operation;
        }
        throw null;
    }

    /**
     * This method is public and also runs from the static initializer. Calling it again restores
     * the same table, key and flags.
     */
    public static void initStaticState() {
        FingerprintCore.key = 179;

        charTable = new char[]{};
        useFlip = true;
        useReverse = true;
    }
}

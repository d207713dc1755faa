/*
 * Keeps one process-wide map from string keys to encoders or decoders, which both extend Marker so
 * a single map can hold either kind. The first call to getInstance creates the one instance and
 * fills the map with six built-in providers, under keys built by decodeString. After that,
 * getProvider, registerProvider and unregisterProvider read or change the same static map while
 * locked on the instance; containsProvider reads it without locking. Registering rejects a key
 * that contains a decoded substring or is already mapped, and unregistering rejects such a key or
 * one that is absent; each case throws BaseException.
 */
package brarovik.provider;

import java.util.HashMap;
import java.util.Map;

import brarovik.builtin.FifthProvider;
import brarovik.builtin.FirstProvider;
import brarovik.builtin.FourthProvider;
import brarovik.builtin.SecondProvider;
import brarovik.builtin.SixthProvider;
import brarovik.builtin.ThirdProvider;
import brarovik.runtime.BaseException;

/**
 *
 * This class maintains the registered encoders and decoders by key.
 */
public class ProviderRegistry {
    private static ProviderRegistry instance;
    /**
     * Read by decodeString, together with keySeed, to build every key and message string, so both
     * must be set before the first decode.
     */
    private static char[] keyChars;
    private static long keySeed;
    /**
     * offset and sequence are counters that most methods step modulo 128; their parity chooses
     * which branch some methods take.
     */
    private static int offset;
    /**
     * Static, so its entries outlive any single instance and are shared by all callers of
     * getInstance.
     */
    private static final Map<String, Marker> providers;
    private static int sequence;

    static {
        sequence = 1;
        // Runs before anything else in the class that could call decodeString, because decoding
        // reads keyChars and keySeed.
        initKeys();
        providers = new HashMap<>();
        int step = offset + 109;
        sequence = step % 128;
        int parity = step % 2;
    }

    private ProviderRegistry() {
    }

    /**
     * Synchronized on the class, so the instance is created and filled once even when several
     * threads make the first call at the same time.
     */
    public static synchronized ProviderRegistry getInstance() {
        if (instance == null) {
            instance = new ProviderRegistry();

            // A built-in is added only when its key is absent, so a key that is already mapped
            // keeps its current provider.
            if (!providers.containsKey(decodeString(55, '\u2659', 0).intern())) {
                providers.put(decodeString(55, '\u2659', 0).intern(), new FirstProvider());
            }
            if (!providers.containsKey(decodeString(63, '\ud237', 55).intern())) {
                providers.put(decodeString(63, '\ud237', 55).intern(), new SecondProvider());
            }
            if (!providers.containsKey(decodeString(49, '\ub834', 118).intern())) {
                providers.put(decodeString(49, '\ub834', 118).intern(), new ThirdProvider());
                int step = sequence + 41;
                offset = step % 128;
                int parity = step % 2;
            }
            if (!providers.containsKey(decodeString(49, '\u735a', 167).intern())) {
                providers.put(decodeString(49, '\u735a', 167).intern(), new FourthProvider());
            }
            if (!providers.containsKey(decodeString(53, '\0', 216).intern())) {
                providers.put(decodeString(53, '\0', 216).intern(), new FifthProvider());
            }
            if (!providers.containsKey(decodeString(61, '\0', 269).intern())) {
                providers.put(decodeString(61, '\0', 269).intern(), new SixthProvider());
            }
        }

        ProviderRegistry result = instance;
        int step = offset + 103;
        sequence = step % 128;
        if ((step % 2 == 0 ? 79 : 62) != 79) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns a string of the given length taken from keyChars starting at start; in the usual
     * branch, char j is keyChars[start + j] XOR (j * keySeed) XOR key, cut to 16 bits.
     */
    private static String decodeString(int length, char key, int start) {
        char[] str = new char[length];
        int step = offset + 45;
        sequence = step % 128;
        int parity = step % 2;
        int j = 0;
        while ((j < length ? 1 : 0) == 1) {
            int round = sequence + 51;
            offset = round % 128;
            if ((round % 2 != 0 ? 5 : 98) != 98) {
                str[j] = (char) (int) (keyChars[start >>> j] - (j - keySeed) & key);
                j += 10;
                continue;
            }
            str[j] = (char) (int) (keyChars[start + j] ^ j * keySeed ^ key);
            j++;
        }
        return new String(str);
    }

    /**
     * An unknown key throws BaseException rather than returning null, so callers that may miss
     * should check containsProvider first.
     */
    public synchronized Marker getProvider(String key) {
        int step = sequence + 43;
        offset = step % 128;
        int parity = step % 2;
        if (!providers.containsKey(key)) {
            throw new BaseException(decodeString(59, '\u6f39', 432).intern());
        }

        Marker provider = providers.get(key);
        int next = offset + 15;
        sequence = next % 128;
        if ((next % 2 == 0 ? 26 : 45) != 26) {
            return provider;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Unlike the methods that change the map, this method is not synchronized.
     */
    public boolean containsProvider(String key) {
        int step = sequence + 71;
        offset = step % 128;
        int parity = step % 2;
        boolean contained = providers.containsKey(key);
        int next = sequence + 69;
        offset = next % 128;
        if ((next % 2 != 0 ? 42 : 85) == 85) {
            return contained;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The substring check comes before the duplicate check; an existing key is never overwritten,
     * so replacing a provider needs unregisterProvider first.
     */
    public synchronized void registerProvider(String key, Marker provider) {
        int step = sequence + 105;
        offset = step % 128;
        if ((step % 2 != 0 ? 50 : 82) != 50
                ? key.contains(decodeString(7, '\ucefe', 330).intern())
                : key.contains(decodeString(97, '\ucefe', 4681).intern())) {
            throw new BaseException(decodeString(37, '\0', 337).intern());
        }

        if (providers.containsKey(key)) {
            throw new BaseException(
                    decodeString(58, '\ucd7b', 374).intern());
        }
        providers.put(key, provider);
        int next = sequence + 91;
        offset = next % 128;
        int parity = next % 2;
    }

    /**
     * Applies the same substring check as registerProvider, then requires the key to exist, so
     * removing an absent key throws instead of doing nothing.
     */
    public synchronized void unregisterProvider(String key) {
        int step = offset + 11;
        sequence = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 1
                ? key.contains(decodeString(105, '\ucefe', 5341).intern())
                : key.contains(decodeString(7, '\ucefe', 330).intern())) {
            throw new BaseException(
                    decodeString(37, '\0', 337)
                            .intern());
        }

        if (!providers.containsKey(key)) {
            throw new BaseException(
                    decodeString(59, '\u6f39', 432)
                            .intern());
        }
        providers.remove(key);
        int next = sequence + 119;
        offset = next % 128;
        int parity = next % 2;
    }

    /**
     * Public and static, so calling it again resets keySeed and keyChars for every later
     * decodeString call.
     */
    public static void initKeys() {
        keySeed = -3693090002659488571L;
        keyChars = new char[]{};
    }
}

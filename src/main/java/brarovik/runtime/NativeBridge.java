/*
 * Keeps one process-wide Context and, when it is attached, runs a setup through reflection before
 * loading a native library. attachContext obtains a value from the given Context with a reflective
 * call, stores it in contextObject and calls loadNativeLibrary, which reads it back through
 * getContext, derives several strings and passes them to TokenService. Class and method names for
 * every reflective call come from decodeName over encodedTable, and message and library strings
 * come from decryptString. counter and position are stepped modulo 128 on most calls, and the
 * parity of a step picks the branch taken in decryptString, getContext and attachContext.
 */
package brarovik.runtime;

import android.content.Context;

import brarovik.events.EventHandler;
import util.crypto.token.TokenService;

/**
 * Holds the application context and prepares the native library. Names used in
 * the reflective calls are decoded at runtime from an encoded table.
 */
public class NativeBridge {

    /**
     * Step value kept in 0..127. Methods add a constant to it, take the result modulo 128 and
     * store it in position, or the reverse.
     */
    private static int counter;

    /**
     * Partner of counter, kept in 0..127 and updated the same way.
     */
    private static int position;

    /**
     * Byte table that decodeName walks, and from which attachContext and loadNativeLibrary read
     * fixed indices to build decodeName arguments. It is assigned in initDefaults.
     */
    private static byte[] encodedTable;
    /**
     * XOR mask applied by decryptString to every decoded char. It is set by initKey.
     */
    private static long key;
    /**
     * Masked with 0x1cc to form one decodeName offset in loadNativeLibrary.
     */
    private static int seed;

    /**
     * The EventHandler handed to TokenService. Once it is non-null, loadNativeLibrary skips
     * creating and registering a new one.
     */
    private static EventHandler sessionStore;

    /**
     * The value the reflective call in attachContext returned. getContext casts it back to
     * Context.
     */
    private static Object contextObject;

    static {
        // The table and seed are set first, since every later decodeName call reads them.
        initDefaults();
        counter = 0;
        position = 1;
        initKey();
        sessionStore = null;
        // The first position is derived from counter. With counter 0 the step is 93, and 93 % 128
        // gives position 93.
        int step = counter + 93;
        position = step % 128;
        int parity = step % 2;
    }

    private static void initDefaults() {
        encodedTable = new byte[]{};
        seed = 122;
    }

    /**
     * Builds a string of 23 - lengthSeed bytes. The first byte is 109 - valueSeed, and each later
     * byte is the previous one minus the next table byte minus 5. The index starts at 111 - offset
     * and rises by one before every byte is written. For offset 94 the index starts at 17, so
     * table[18] feeds the second byte. A lengthSeed above 22 gives a length below 1, and the array
     * allocation or the first write then fails. A length of 1 returns after the first byte without
     * reading the table.
     */
    private static String decodeName(byte offset, int valueSeed, int lengthSeed) {
        int length = 23 - lengthSeed;
        int value = 109 - valueSeed;
        int index = 111 - offset;
        byte[] table = encodedTable;
        byte[] result = new byte[length];
        int written = 0;
        if (table == null) {
            value = (index + (-length)) - 5;
        }
        while (true) {
            index++;
            int next = written + 1;
            result[written] = (byte) value;
            if (next == length) {
                // With a high byte of 0, each char equals the unsigned value of its byte.
                return new String(result, 0);
            }
            value = (value + (-table[index])) - 5;
            written = next;
        }
    }

    /**
     * Treats the first char as a factor and drops it from the output. Every later char at position
     * i becomes chars[i] XOR (i * first) XOR key, cut to its low 16 bits by the char cast. With a
     * first char of 'A' (65), the char at position 2 is XORed with 130 and with the key. Decoding
     * happens only on the branch where counter + 5 is odd.
     */
    private static String decryptString(String str) {
        Object source = str;
        int step = counter + 5;
        position = step % 128;
        int parity = step % 2;
        int index = 1;
        if ((parity == 0 ? 1 : 0) != 1) {
            char[] chars = (char[]) (str != null ? str.toCharArray() : source);
            char first = chars[0];
            char[] decodedChars = new char[chars.length - 1];
            for (; index < chars.length; index++) {
                decodedChars[index - 1] = (char) (int) (chars[index] ^ index * first ^ key);
            }
            String decoded = new String(decodedChars);
            // Hands the step back to counter after decoding.
            int next = position + 21;
            counter = next % 128;
            int nextParity = next % 2;
            return decoded;
        }
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Returns contextObject cast to Context, and cannot return before attachContext has stored a
     * value.
     */
    public static Context getContext() {
        int step = counter + 41;
        int next = step % 128;
        position = next;
        int parity = step % 2;
        int present = 0;
        found: {
            // On the branch where counter + 41 is odd, a null contextObject leads straight to the
            // IllegalStateException.
            if ((parity == 0 ? 1 : 0) != 1) {
                if (contextObject == null) {
                    break found;
                }
            } else {
                Object current = contextObject;
                int missing;
                try {
                    int unused = 7 / 0;
                    missing = current == null ? 1 : present;
                } catch (Throwable t) {
                    throw t;
                }
                if (missing == 1) {
                    break found;
                }
            }
            // The step value is passed on to counter before returning.
            Context context = (Context) contextObject;
            next += 3;
            counter = next % 128;
            int nextParity = next % 2;
            return context;
        }
        throw new IllegalStateException(decryptString("").intern());
    }

    /**
     * Rejects a null context, calls a no-arg method, found by reflection, on the given context and
     * requires a non-null result. It stores that result and then runs loadNativeLibrary. Any
     * throwable leaves the method unchecked through sneakyThrow.
     */
    public static void attachContext(Context context) {
        try {
            int step = counter + 111;
            position = step % 128;
            // The attach path runs only when counter + 111 is odd.
            if ((step % 2 == 0 ? 1 : 0) == 0) {
                if (context == null) {
                    throw new IllegalArgumentException(decryptString("").intern());
                }
                byte classOffset = (byte) 94;
                byte classSeed = (byte) (classOffset & 0x2d);
                Object resolved;
                try {
                    byte[] table = NativeBridge.encodedTable;
                    // The class name and the no-arg method name are both decoded from encodedTable
                    // at fixed indices.
                    resolved = Class.forName(decodeName(classOffset, classSeed, (byte) table[23]))
                            .getMethod(decodeName((byte) (table[42] + 1), (byte) table[75], (byte) table[64]), null).invoke(context, null);
                } catch (Throwable t) {
                    // A reflective invoke wraps the target's exception in
                    // InvocationTargetException, so its cause is rethrown so that callers see the
                    // real failure. Lookup failures have no cause and are rethrown as they are.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                if (resolved == null) {
                    throw new IllegalArgumentException(decryptString("").intern());
                }
                // The value must be stored before loadNativeLibrary runs, because that method
                // reads it back through getContext.
                contextObject = resolved;
                loadNativeLibrary();
                int next = counter + 35;
                position = next % 128;
                int parity = next % 2;
                return;
            }
            try {
                throw null;
            } catch (Throwable t) {
                throw t;
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables leave a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves context-derived values through reflection, hands them to the token
     * service, registers the session store once and loads the native library.
     */
    private static void loadNativeLibrary() {
        setup: {
            try {
                Context context = getContext();
                // The decoded name is the single argument of the String-parameter method called on
                // the context below.
                String name = decryptString("").intern();
                byte classOffset;
                byte classSeed;
                byte[] table;
                Object resource;
                try {
                    Object[] args = {name};
                    classOffset = (byte) 94;
                    classSeed = (byte) (classOffset & 0x2d);
                    table = NativeBridge.encodedTable;
                    resource = Class.forName(decodeName(classOffset, classSeed, (byte) table[23]))
                            .getMethod(decodeName((byte) 108, (byte) table[75], (byte) table[90]), String.class).invoke(context, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // A second no-arg call on the same context class gives the object whose string is
                // later sent to TokenService.
                Context currentContext = getContext();
                Object contextResource;
                try {
                    Class<?> contextClass = Class.forName(decodeName(classOffset, classSeed, (byte) table[23]));
                    byte methodOffset = (byte) table[29];
                    byte methodSeed = (byte) table[75];
                    contextResource = contextClass.getMethod(decodeName(methodOffset, methodSeed, (byte) (methodSeed << 1)), null).invoke(currentContext, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // A no-arg method on the first result gives derivedResource, whose class name is
                // decoded from negated table bytes.
                Object derivedResource;
                try {
                    derivedResource = Class.forName(decodeName((byte) -table[25], (byte) -table[4], (byte) -table[28]))
                            .getMethod(decodeName((byte) 27, (byte) table[75], (byte) table[29]), null).invoke(resource, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // The same class's no-arg String method, with its offset built from seed & 0x1cc,
                // turns derivedResource into derivedText. The identical call is reused for
                // contextText below.
                String derivedText;
                try {
                    derivedText = (String) Class.forName(decodeName((byte) -table[25], (byte) -table[4], (byte) -table[28]))
                            .getMethod(decodeName((byte) (seed & 0x1cc), (byte) table[75], (byte) table[90]), null).invoke(derivedResource, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // A fresh instance of that class is built from derivedText through its String
                // constructor.
                Object recreated;
                try {
                    Object[] args = {derivedText};
                    recreated = Class.forName(decodeName((byte) -table[25], (byte) -table[4], (byte) -table[28]))
                            .getDeclaredConstructor(String.class).newInstance(args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // The result is 96 when the boolean method returns false and 59 when it returns
                // true. Only 96 leads to the second boolean call, whose result is not kept.
                int checkResult;
                try {
                    checkResult = !((Boolean) Class.forName(decodeName((byte) -table[25], (byte) -table[4], (byte) -table[28]))
                            .getMethod(decodeName((byte) -table[99], (byte) table[90], (byte) -table[26]), null).invoke(recreated, null))
                            .booleanValue() ? 96 : 59;
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                if (checkResult == 96) {
                    try {
                        Class<?> resourceClass = Class.forName(decodeName((byte) -table[25], (byte) -table[4], (byte) -table[28]));
                        byte methodOffset = (byte) table[23];
                        ((Boolean) resourceClass.getMethod(decodeName(methodOffset, (byte) methodOffset, (byte) -table[18]), null).invoke(recreated, null)).booleanValue();
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                // TokenService.instance is read twice, and contextText is fetched twice by the
                // same reflective call. submitText receives it before setCredentials does.
                TokenService tokenService = TokenService.instance;
                String contextText;
                try {
                    contextText = (String) Class.forName(decodeName((byte) -table[25], (byte) -table[4], (byte) -table[28]))
                            .getMethod(decodeName((byte) (seed & 0x1cc), (byte) table[75], (byte) table[90]), null).invoke(contextResource, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                tokenService.submitText(contextText);
                TokenService sameService = TokenService.instance;
                String contextTextAgain;
                try {
                    contextTextAgain = (String) Class.forName(decodeName((byte) -table[25], (byte) -table[4], (byte) -table[28]))
                            .getMethod(decodeName((byte) (seed & 0x1cc), (byte) table[75], (byte) table[90]), null).invoke(contextResource, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // derivedText goes first and the context-derived string second.
                sameService.setCredentials(derivedText, contextTextAgain);
                // Repeated runs reuse the existing handler, so at most one is created while the
                // class stays loaded.
                if (sessionStore != null) {
                    break setup;
                }
                sessionStore = new EventHandler();
                TokenService.instance.handleCallback(sessionStore);
            } catch (Throwable t) {
                int step = position + 91;
                counter = step % 128;
                int parity = step % 2;
                throw sneakyThrow(t);
            }
            int step = counter + 1;
            position = step % 128;
            int parity = step % 2;
        }
        // The library loads only after the setup has finished. Load errors, UnsatisfiedLinkError
        // among them, are swallowed, so attachContext still returns normally.
        try {
            System.loadLibrary(decryptString("").intern());
        } catch (Throwable t) {
            // ignored
        }
        int step = position + 91;
        counter = step % 128;
        int parity = step % 2;
    }

    /**
     * Called from the static initializer. A later call sets the same value again.
     */
    public static void initKey() {
        key = 3057441420926150854L;
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged. The RuntimeException
     * return type lets callers write "throw sneakyThrow(t)" so that the compiler treats the path
     * as ending there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

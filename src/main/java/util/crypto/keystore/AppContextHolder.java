/*
 * Holds one process-wide application Context behind a synchronized, lazily run initializer.
 * attachContext runs initialize. That rejects a null context and gets a Context from the given one
 * through a reflectively found method with no arguments, then stores it. It then passes a decoded
 * label and the result of two more reflective calls to a static method that takes two Strings, and
 * any Exception in that stage becomes a CryptoException. getInstance succeeds only after
 * initialize has set instance. Names and messages are built at run time by three decoder methods
 * from static tables, and many methods step the shared counters flowCounter and flowSeed, whose
 * parity decides whether they return or throw NullPointerException.
 */
package util.crypto.keystore;

import android.content.Context;
import java.lang.reflect.Method;
import brarovik.error.CryptoException;

public class AppContextHolder {

    /**
     * Set only at the end of a fully successful initialize; once it is non-null, later initialize
     * calls do nothing.
     */
    private static AppContextHolder instance;
    /**
     * Context obtained through the reflective call on the caller's context; getContext hands this
     * value out.
     */
    private static Context appContext;



    /**
     * Runs under the class lock, the same lock attachContext holds, so two threads cannot both see
     * instance as null.
     */
    private static void initialize(Context context) throws CryptoException {
    try {
    synchronized (AppContextHolder.class) {
        flowCounter = (flowSeed + 91) % 128;
        if (instance == null) {
            if (context == null) {
                // A null context is rejected before any reflective lookup takes place.
                throw new CryptoException(decodeText(19, '\uc433', 24).intern());
            }
            Context resolvedContext;
            try {
                // Looks up a method with no arguments on a class named by decodeMemberName and
                // calls it on the given context; its result must be a Context or the cast fails.
                Class<?> cls = Class.forName(decodeMemberName((byte)0, (byte)((byte)0), (byte)(-byteTable[16])));
                byte nameOffset = (byte)(-byteTable[19]);
                byte nameSeed = (byte)(nameOffset & 3);
                Method m = cls.getMethod(decodeMemberName(nameOffset, nameSeed, (byte)(nameSeed | 0xe)), new Class[0]);
                resolvedContext = (Context) m.invoke(context, new Object[0]);
            } catch (Throwable t) {
                // Reflective calls wrap failures, so the underlying cause is rethrown when there
                // is one, keeping the original exception type for the caller.
                Throwable cause = t.getCause();
                if (cause != null) throw cause; else throw t;
            }
            // Stored before the second stage runs, so appContext stays set even when that stage
            // fails and no instance is created.
            appContext = resolvedContext;
            try {
                String label = decodeText(43, '\u585c', 14).intern();
                Context source = appContext;
                String argument = decodeText(57, '\0', 5).intern();
                Object target;
                try {
                    // Finds a method taking a String and an int and calls it on appContext with a
                    // decoded argument and 0.
                    Method m2 = Class.forName(decodeMemberName((byte)0, (byte)((byte)0), (byte)(-byteTable[16]))).getMethod(decodeMemberName((byte)49, (byte)(7 & 49), (byte)((7 & 49) - 1)), new Class[] { String.class, int.class });
                    target = m2.invoke(source, new Object[] { argument, 0 });
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) throw cause; else throw t;
                }
                flowSeed = (flowCounter + 3) % 128;

                Object result;
                try {
                    // Calls a method with no arguments on the object just obtained; its result
                    // becomes the second argument of the static call below.
                    Method m3 = Class.forName(decodeClassName((byte) emptyBytes[10], (byte) (-emptyBytes[15]), (byte) emptyBytes[3]))
                            .getMethod(decodeClassName((byte) emptyBytes[33], (byte) (emptyBytes[3] - 1), (byte) (emptyBytes[3] - 1)), new Class[0]);
                    result = m3.invoke(target, new Object[0]);
                } catch (Throwable th3) {
                    Throwable cause3 = null;
                    try {
                        // Unwraps through a reflectively found Throwable method with no arguments,
                        // rethrowing its non-null result and otherwise the original throwable.
                        cause3 = (Throwable) Throwable.class.getMethod(decodeMemberName((byte) (-byteTable[6]), (byte) (byteTable[5] - 1), (byte) byteTable[5]), new Class[0]).invoke(th3, new Object[0]);
                    } catch (Throwable innerTh) {
                        Throwable innerCause = innerTh.getCause();
                        if (innerCause != null) {
                            throw innerCause;
                        }
                        throw innerTh;
                    }

                    if (cause3 != null) {
                        throw cause3;
                    }
                    throw th3;
                }
                flowSeed = (flowCounter + 69) % 128;
                try {
                    // Invokes a static method with a null receiver, passing the decoded label and
                    // the previous result as its two String arguments.
                    Class<?> holderClass = Class.forName(decodeClassName((byte) emptyBytes[40], (byte) emptyBytes[18], (byte) emptyBytes[3]));
                    Method staticMethod = holderClass.getMethod(decodeClassName((byte) emptyBytes[26], (byte) emptyBytes[28], (byte) emptyBytes[28]), new Class[] { String.class, String.class });
                    staticMethod.invoke(null, new Object[] { label, result });
                } catch (Throwable th2) {
                    Throwable cause = null;
                    try {
                        cause = (Throwable) Throwable.class.getMethod(decodeMemberName((byte) (-byteTable[6]), (byte) (byteTable[5] - 1), (byte) byteTable[5]), new Class[0]).invoke(th2, new Object[0]);
                    } catch (Throwable inner) {
                        Throwable resolvedCause = inner.getCause();
                        if (resolvedCause != null) {
                            throw resolvedCause;
                        }
                        throw inner;
                    }

                    if (cause != null) {
                        throw cause;
                    }
                    throw th2;
                }
            } catch (Exception ex) {
                // Any Exception from the three calls, including rethrown causes, becomes a
                // CryptoException with code 10402; Errors skip this and reach the outer catch.
                throw new CryptoException(decodeText(62, (char) 0, 24).intern(), 10402);
            }
            // Reached only when every stage succeeded, which is what lets getInstance return
            // afterwards.
            instance = new AppContextHolder();
        }
    }
    } catch (Throwable t) {
        // Rethrows checked throwables unwrapped, so callers see CryptoException or the reflective
        // cause as it is.
        throw AppContextHolder.<RuntimeException>sneakyThrow(t);
    }
}
    /**
     * Mixed into each decoded character together with its index; set in initTables.
     */
    private static long xorKey;

    /**
     * Source bytes for decodeMemberName; stays null until initBytes runs in the static
     * initializer.
     */
    private static byte[] byteTable = null;

    /**
     * Returns appContext when flowCounter + 93 is odd and throws NullPointerException otherwise.
     * Example: flowCounter 4 gives 97, which is odd, so the context is returned.
     */
    public Context getContext() {
        int next = flowCounter + 0x5d;
        flowSeed = next % 128;
        if (next % 2 != 0) {
            return appContext;
        }
        throw new NullPointerException();
    }


    // rolling counters whose parity guards each call
    private static int flowCounter;

    /**
     * Partner of flowCounter; each step derives one counter from the other modulo 128, so values
     * stay within 0 to 127.
     */
    private static int flowSeed;

    private static char[] chars;

    /**
     * Builds len characters from chars starting at off, XORing each with idx * xorKey and prefix.
     * The product is a long, and the char cast keeps only its low 16 bits.
     */
    private static String decodeText(int off, char prefix, int len) {
        flowCounter = (flowSeed + 67) % 128;
        char[] out = new char[len];
        for (int idx = 0; true; idx++) {
            if (idx >= len) break;
            flowSeed = (flowCounter + 69) % 128;
            out[idx] = (char)(chars[off + idx] ^ idx * xorKey ^ prefix);
        }

        return new String(out);
    }
    /**
     * When flowSeed + 51 is even, runs initialize and returns; when it is odd, initialize still
     * runs and then a NullPointerException follows. With flowSeed 1 after class loading the sum is
     * 52, even.
     */
    public static synchronized void attachContext(Context context) throws CryptoException {
        int entry = flowSeed + 51;
        flowCounter = entry % 128;
        if (entry % 2 == 0) {
            initialize(context);
            flowCounter = (flowSeed + 39) % 128;
            return;
        }
        initialize(context);
        throw new NullPointerException();
    }

    /**
     * Returns instance only when flowSeed + 49 is even and that value modulo 128 plus 43 is odd.
     * Example: flowSeed 1 gives 50 and then 93, so instance is returned. A null instance throws
     * IllegalStateException instead.
     */
    private static synchronized AppContextHolder requireInstance() {
        int entry = flowSeed + 49;
        int low = entry % 128;
        flowCounter = low;
        if (entry % 2 == 0) {
            if (instance == null) {
                throw new IllegalStateException(decodeText(0, (char) 0, 19).intern());
            }
            low += 43;
            flowSeed = low % 128;
            if (low % 2 != 0) {
                return instance;
            }
            throw new NullPointerException();
        }
        throw new NullPointerException();
    }

    /**
     * Delegates to requireInstance, then returns the holder when the updated flowCounter + 39 is
     * odd.
     */
    public static synchronized AppContextHolder getInstance() {
        flowCounter = (flowSeed + 3) % 128;
        AppContextHolder holder = requireInstance();
        int next = flowCounter + 39;
        flowSeed = next % 128;
        if (next % 2 != 0) {
            return holder;
        }
        throw new NullPointerException();
    }

    private static final byte[] emptyBytes = new byte[]{};

    private static int offsetBase;

    /**
     * Produces lengthBase + 7 bytes. The first is seed * 3 + 103 and each later byte adds the next
     * table byte minus 1, reading from offset + 5 onward. The String constructor with hibyte 0
     * maps each byte to one char.
     */
    private static String decodeClassName(short offset, int lengthBase, short seed) {
        int sum = seed * 3 + 103;
        int index = offset + 4;
        int length = lengthBase + 7;
        byte[] table = emptyBytes;
        byte[] cb = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            flowCounter = (flowSeed + 81) % 128;
            pos = 0;
            sum = last + sum - 1;
        } else {
            pos = 0;
        }
        while (true) {
            cb[pos] = (byte) sum;
            int nextPos = pos + 1;
            if (pos == last) {
                java.lang.String cn = new java.lang.String(cb, 0);
                int exit = flowSeed + 23;
                flowCounter = exit % 128;
                if (exit % 2 == 0) {
                    return cn;
                }
                throw new NullPointerException();
            }
            index++;
            byte b1 = table[index];
            pos = nextPos;
            sum = sum + b1 - 1;
        }
    }

    /**
     * Called by the static initializer before any decodeText call can read chars or xorKey.
     */
    public static void initTables() {
        chars = new char[]{};
        xorKey = -1377681953391846626L;
    }

    private static int id;

    private static void initBytes() {
        byteTable = new byte[]{};
        id = 76;
    }


    /**
     * Produces lengthBase + 6 bytes. The first is seed * 6 + 97 and each later byte subtracts the
     * next table byte and 8, reading from offset + 4 onward.
     */
    private static String decodeMemberName(short offset, int seed, short lengthBase) {
        int k1 = seed * 6 + 97;
        int i5 = offset + 4;
        byte[] table = byteTable;
        int length = lengthBase + 6;
        byte[] cb = new byte[length];
        int i4;
        if (table == null) {
            int shifted = length + -i5;
            i5++;
            k1 = shifted - 8;
            i4 = 0;
        } else {
            i4 = 0;
        }
        while (true) {
            cb[i4] = (byte) k1;
            if (++i4 == length) {
                return new java.lang.String(cb, 0);
            }
            byte b1 = table[i5];
            i5++;
            k1 = k1 + -b1 - 8;
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged; the RuntimeException return
        // type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    static {
        // Tables are filled before the counters are set. The final check uses flowSeed 1, so next
        // is 4, which is even, and class loading completes with flowCounter 4.
        initBytes();
        flowCounter = 0;
        flowSeed = 1;
        initTables();
        offsetBase = 174;
        int next = flowSeed + 3;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

}

/*
 * Supplies identity bytes by calling a zero-argument method, through reflection, on the Context
 * held by AppContextHolder, and returning the resulting String's bytes. The class and method names
 * are rebuilt at each call from keyBytes by decryptString. Any failure is rethrown unchecked
 * through rethrow$. One shared instance is created lazily by getInstance.
 */
package brarovik.identity;

import android.content.Context;

import brarovik.provider.IdentitySource;
import util.crypto.keystore.AppContextHolder;

public final class IdentityProvider implements IdentitySource {

    private static IdentityProvider instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized IdentityProvider getInstance() {
        if (instance == null) {
            instance = new IdentityProvider();
        }
        return instance;
    }

    @Override
    public byte[] getIdentityBytes() {
        return this.fetchIdentityBytes();
    }

    // Reads a string from the application context via reflection and returns its bytes.
    private byte[] fetchIdentityBytes() {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            String value;
            try {
                byte[] key = keyBytes;
                // The decode arguments come from fixed positions in keyBytes, so the resolved
                // class and method names follow that table's contents.
                byte classSeed = key[38];
                Class<?> contextClass = Class.forName(IdentityProvider.decryptString(classSeed, (byte) (classSeed + 1), key[38]));
                byte methodSeed = (byte) (key[8] - 1);
                byte lengthSeed = key[38];
                value = (String) contextClass.getMethod(IdentityProvider.decryptString(methodSeed, lengthSeed, (byte) (lengthSeed + 1)), new Class[0]).invoke((Object) context, new Object[0]);
            }
            catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            // getBytes uses the platform default charset.
            return value.getBytes();
        }
        catch (Throwable throwable) {
            throw IdentityProvider.rethrow$(throwable);
        }
    }

    // Decodes an obfuscated string from the key table.
    private static String decryptString(byte seed, int offsetFactor, int lengthFactor) {
        // Each output byte is a running sum: it starts at 97 + 6*seed, and each later byte adds
        // key[keyIndex] - 8, with keyIndex pre-incremented. The output has 23 - 9*lengthFactor
        // bytes. For example, lengthFactor 1 and offsetFactor 1 give 14 bytes built from key[4]
        // through key[16].
        int value = 97 + seed * 6;
        byte[] key = keyBytes;
        int keyIndex = 25 + offsetFactor * -22;
        byte[] out = new byte[23 + lengthFactor * -9];
        int last = -1 + out.length;
        int index = 0;
        if (key == null) {
            value = keyIndex + last + -8;
        }
        do {
            ++keyIndex;
            out[index] = (byte) value;
            if (index == last) {
                // new String(bytes, 0) uses each byte as a char's low 8 bits with a zero high
                // byte, so no charset is involved.
                return new String(out, 0);
            }
            ++index;
            value = value + key[keyIndex] + -8;
        } while (true);
    }

    private static byte[] keyBytes = null;

    private static int keyLength;

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        IdentityProvider.initKey();
    }

    /**
     * The static block runs after the field initializers above it, so the values set here are the
     * ones that stand.
     */
    private static void initKey() {
        keyBytes = new byte[]{};
        keyLength = 246;
    }
}

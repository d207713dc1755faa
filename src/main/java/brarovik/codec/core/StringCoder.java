package brarovik.codec.core;

import com.sun.jna.Native;

/**
 * Native "idp-shared" name functions, mapped directly; loading this class loads the library.
 */
public final class StringCoder {

    static {
        // Binds the native methods below to the library; if it cannot be loaded, the first use of
        // this class fails with an error.
        Native.register("idp-shared");
    }

    private StringCoder() {
    }

    /** Whether the library knows {@code name}. */
    public static native boolean x(String name);

    /**
     * Writes the names, one after the other, to {@code names} and their lengths to {@code lengths};
     * {@code total} and {@code count} carry the sizes. Returns the status code, -102 when a buffer
     * is too small (the sizes then hold what is needed).
     */
    public static native int C(byte[] names, int[] total, int[] lengths, int[] count);
}

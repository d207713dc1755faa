/*
 * Wraps the private JNA interface Lib in public static methods with typed parameters. Each wrapper
 * passes its arguments straight through and returns the native result unchanged. Lib and its
 * INSTANCE are set up on the first wrapper call, which is when the shared library loads.
 */
package brarovik.natives.lib;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

/**
 * Static calls of the native connection and its entries; the library loads on first use.
 */
public final class NativeLib {

    private interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int k(Object out);

        int h(Object handle, Object context, Object length);

        int m(Object handle);

        boolean q(Object entry);

        boolean p(Object selector, Object entry);

        boolean b(Object entry);

        boolean a(Object entry);

        boolean o(Object entry, Object max, Object min);

        boolean f(Object entry);
    }

    /**
     * Private so that only the static wrappers are used.
     */
    private NativeLib() {
    }

    public static int k(Object out) {
        return Lib.INSTANCE.k(out);
    }

    /**
     * JNA maps each argument by its runtime type, so these typed parameters decide what native
     * code receives: a Pointer as an address, a String as a NUL-terminated C string and an int as
     * a 32-bit int.
     */
    public static int h(Pointer handle, String context, int length) {
        return Lib.INSTANCE.h(handle, context, length);
    }

    public static int m(Pointer handle) {
        return Lib.INSTANCE.m(handle);
    }

    public static boolean q(Pointer entry) {
        return Lib.INSTANCE.q(entry);
    }

    public static boolean p(Pointer selector, Pointer entry) {
        return Lib.INSTANCE.p(selector, entry);
    }

    public static boolean b(Pointer entry) {
        return Lib.INSTANCE.b(entry);
    }

    public static boolean a(Pointer entry) {
        return Lib.INSTANCE.a(entry);
    }

    public static boolean o(Pointer entry, int max, int min) {
        return Lib.INSTANCE.o(entry, max, min);
    }

    public static boolean f(Pointer entry) {
        return Lib.INSTANCE.f(entry);
    }
}

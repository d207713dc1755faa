package brarovik.ui;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * Binding of the native "idp-shared" functions that read a card's values through its handle.
 * Each returns a status code; the values are written to the given arrays or references.
 * Initializing this interface loads the library.
 */
public interface StringCoder extends Library {
    /**
     * Native.load runs when this interface is first initialized, so the first use of any method
     * here loads idp-shared. A missing library fails with UnsatisfiedLinkError at that point.
     */
    StringCoder INSTANCE = Native.load("idp-shared", StringCoder.class);

    int E(Pointer handle, byte[] out);

    int F(Pointer handle, byte[] buffer, int[] length);

    int G(Pointer handle, int[] out);

    int I(Pointer handle, int[] out);

    int a(Pointer handle, int[] out);

    int b(Pointer handle, int[] out);

    int e(Pointer handle, byte[] out);

    int f(Pointer handle, int[] out);

    int i(Pointer handle, int[] out);

    int k(Pointer handle, PointerByReference data, IntByReference length);

    int l(Pointer handle, byte[] out);

    int m(Pointer handle, int[] out);

    /** Releases the handle. */
    int q(Pointer handle);

    int s(Pointer handle, byte[] out);

    int t(Pointer handle, int[] out);

    int z(Pointer handle, int[] out);
}

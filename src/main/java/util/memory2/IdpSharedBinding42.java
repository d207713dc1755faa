/*
 * Three-argument native function of idp-shared bound for this package via JNA.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding42 extends Library {
    IdpSharedBinding42 instance = Native.loadLibrary("idp-shared", IdpSharedBinding42.class);
    /**
     * Returns the native int as is.
     */
    int _KtGpiBpRci4fZtkfPrcrAGsRsyKa3D5GWPpFGh41bM39oG8BvuiVh6(Object asid, Object requestIdIn, Object arrayOut);
}

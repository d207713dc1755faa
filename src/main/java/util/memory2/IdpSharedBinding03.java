/*
 * Declares a single idp-shared native entry point for calls from within this package.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding03 extends Library {
    IdpSharedBinding03 instance = Native.loadLibrary("idp-shared", IdpSharedBinding03.class);
    /**
     * The native int result is returned unchanged.
     */
    int _4kFxKYx8fA4CZE3rdU46QuNhMKCaSF1K7(Object arrayIn, Object hash, Object arrayOut);
}

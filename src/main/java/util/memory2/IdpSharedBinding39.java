/*
 * Binds one three-argument function in the idp-shared library through JNA.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding39 extends Library {
    /**
     * Implicitly public, static and final.
     */
    IdpSharedBinding39 instance = Native.loadLibrary("idp-shared", IdpSharedBinding39.class);
    int _8dmpoLxUjvwZG4E4CuZ1TYPaVMryCgdV3(Object asid, Object arrayIn, Object errorOut);
}

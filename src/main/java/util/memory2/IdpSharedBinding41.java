/*
 * JNA interface binding a single three-argument idp-shared function.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding41 extends Library {
    IdpSharedBinding41 instance = Native.loadLibrary("idp-shared", IdpSharedBinding41.class);
    /**
     * Arguments are passed by position.
     */
    int _AaEucXvGDGetMrzoKAU977(Object asid, Object arrayIn, Object arrayOut);
}

/*
 * Four-argument JNA binding to a function exported by the idp-shared native library.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding06 extends Library {
    IdpSharedBinding06 instance = Native.loadLibrary("idp-shared", IdpSharedBinding06.class);
    /**
     * Each Object argument is marshalled anew on every call.
     */
    int _65HMVkE1juVPNVnTJxJbhM(Object arrayIn, Object isRewritable, Object valueOut, Object nextOffset);
}

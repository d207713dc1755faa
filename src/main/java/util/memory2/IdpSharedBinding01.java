/*
 * Gives this package a JNA binding to one function exported by the idp-shared native library.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding01 extends Library {
    IdpSharedBinding01 instance = Native.loadLibrary("idp-shared", IdpSharedBinding01.class);
    /**
     * JNA converts each argument by its runtime type when called.
     */
    int _N8uYUase6SMH7oryoUCCL4gXNZvUaHqG2(Object c_container, Object hashAlgorithmPtr, Object arrayOut);
}

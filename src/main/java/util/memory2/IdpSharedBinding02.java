/*
 * JNA proxy for one idp-shared export that takes three untyped arguments.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding02 extends Library {
    IdpSharedBinding02 instance = Native.loadLibrary("idp-shared", IdpSharedBinding02.class);
    /**
     * The argument count is not checked against the native signature.
     */
    int _485a2wdgkUMag7WUz4ZTqF(Object c_container_size, Object arrayOut, Object hashAlgorithmOut);
}

/*
 * Three-argument binding to an idp-shared native function, resolved by method name.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding28 extends Library {
    IdpSharedBinding28 instance = Native.loadLibrary("idp-shared", IdpSharedBinding28.class);
    /**
     * The int is returned as is.
     */
    int _2JVUiEpN6WLDeCuTpcvVD9(Object pendingResponsePtr, Object rpIdOut, Object timeoutOut);
}

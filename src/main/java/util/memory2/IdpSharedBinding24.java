/*
 * Three-argument idp-shared function reached from Java via the proxy that JNA generates.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding24 extends Library {
    IdpSharedBinding24 instance = Native.loadLibrary("idp-shared", IdpSharedBinding24.class);
    /**
     * Returns its int unchanged.
     */
    int _GJ5BSbK7wmyduX8A7tWhnr(Object pendingResponsePtr, Object isFallback, Object success);
}

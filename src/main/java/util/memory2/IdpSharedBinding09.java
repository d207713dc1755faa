/*
 * Binds one three-argument native function in idp-shared through JNA.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding09 extends Library {
    /**
     * Implicitly public, static and final.
     */
    IdpSharedBinding09 instance = Native.loadLibrary("idp-shared", IdpSharedBinding09.class);
    int _HXEFKZ3iqnXnHD8T3fHoq5(Object arrayIn, Object hmacAESKey, Object arrayOut);
}

/*
 * Binds one three-argument native function of idp-shared through JNA.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding34 extends Library {
    IdpSharedBinding34 instance = Native.loadLibrary("idp-shared", IdpSharedBinding34.class);
    /**
     * Returns the native int directly.
     */
    int _3Jgfue26Wunnn7vWcJ6dVhHDqM9UWS3kP(Object asid, Object handle, Object responseData);
}

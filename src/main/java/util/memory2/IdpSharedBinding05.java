/*
 * Binds one idp-shared function through JNA.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding05 extends Library {
    /**
     * Loading runs on first access; a missing library throws UnsatisfiedLinkError.
     */
    IdpSharedBinding05 instance = Native.loadLibrary("idp-shared", IdpSharedBinding05.class);
    int _GJ5BSbK7wmyNetuDqN6kYk(Object arrayIn, Object isRewritable, Object offset);
}

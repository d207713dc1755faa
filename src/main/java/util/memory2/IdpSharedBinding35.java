/*
 * Five-argument idp-shared function declared for JNA; each Object is marshalled by its runtime
 * class.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding35 extends Library {
    IdpSharedBinding35 instance = Native.loadLibrary("idp-shared", IdpSharedBinding35.class);
    int _485a2wdgkUMxJrE8jurisT(Object asid, Object handle, Object rpIdOut, Object encryptionAESKeyHandleOut, Object requestIdOut);
}

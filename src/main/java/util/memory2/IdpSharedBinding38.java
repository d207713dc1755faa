/*
 * Three-argument idp-shared binding; JNA resolves the symbol from this method's name.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding38 extends Library {
    IdpSharedBinding38 instance = Native.loadLibrary("idp-shared", IdpSharedBinding38.class);
    /**
     * The int is passed back unchanged.
     */
    int _KQXQD6aDkZpT6vU1b4oc9LkqTMbgYSruH(Object optionalHashKeyHandle, Object timeStampHandle, Object asidOut);
}

/*
 * Four-argument JNA binding into idp-shared; the library loads when this interface initializes.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding26 extends Library {
    IdpSharedBinding26 instance = Native.loadLibrary("idp-shared", IdpSharedBinding26.class);
    /**
     * Arguments are passed by position.
     */
    int _3Jgfue26WunuLvAFbZWX25dGbeVtGv75S(Object pendingResponsePtr, Object idpKey, Object success, Object addressList);
}

/*
 * Binds one three-argument native function from idp-shared through a JNA proxy.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding21 extends Library {
    /**
     * Implicitly static and final.
     */
    IdpSharedBinding21 instance = Native.loadLibrary("idp-shared", IdpSharedBinding21.class);
    int _3Jgfue26Wuo6TmeELr1jx2A6XHuKWCnDi(Object address, Object c_response, Object pendingResponsePtr);
}

/*
 * Five-argument idp-shared export declared for JNA; UnsatisfiedLinkError is thrown if the library
 * cannot be loaded.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding43 extends Library {
    IdpSharedBinding43 instance = Native.loadLibrary("idp-shared", IdpSharedBinding43.class);
    int _beYsf2rmcjyXRFjuktzaRqre5MUSScLm(Object asid, Object requestIdIn, Object arrayIn, Object byAsID, Object byClientPinIncorrection);
}

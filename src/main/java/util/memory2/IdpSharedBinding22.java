/*
 * Four-argument idp-shared export declared for JNA; the native int is returned directly.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding22 extends Library {
    IdpSharedBinding22 instance = Native.loadLibrary("idp-shared", IdpSharedBinding22.class);
    int _485a2wdgkUNB5912LEdAfj(Object pendingResponsePtr, Object isResponded, Object responseDataOut, Object success);
}

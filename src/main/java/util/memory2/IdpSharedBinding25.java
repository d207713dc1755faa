/*
 * Binds one idp-shared export with three arguments for callers in this package.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding25 extends Library {
    IdpSharedBinding25 instance = Native.loadLibrary("idp-shared", IdpSharedBinding25.class);
    int _485a2wdgkUMw4jieszJwxr(Object pendingResponsePtr, Object sessionId, Object success);
}

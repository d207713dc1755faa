/*
 * Seven-argument idp-shared binding; arguments reach native code by position, with no count check.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding32 extends Library {
    IdpSharedBinding32 instance = Native.loadLibrary("idp-shared", IdpSharedBinding32.class);
    /**
     * The int result is unchanged.
     */
    int _4EsQEyLGwVSEE8teEMMV1b(Object asid, Object priority, Object domain, Object byIdpNonce, Object idpNonceOut, Object handleOut, Object arrayOut);
}

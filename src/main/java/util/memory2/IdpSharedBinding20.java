/*
 * Two-argument binding into idp-shared, reached through the instance proxy.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding20 extends Library {
    IdpSharedBinding20 instance = Native.loadLibrary("idp-shared", IdpSharedBinding20.class);
    /**
     * Arguments are marshalled by their runtime type.
     */
    int _GHCTPQZAz7vPP6G2DNLeGnVoeAcAqno8E(Object pointer, Object arrayOut);
}

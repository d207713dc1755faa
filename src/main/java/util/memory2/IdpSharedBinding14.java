/*
 * Exposes one idp-shared export via JNA to classes in this package.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding14 extends Library {
    /**
     * Fails with UnsatisfiedLinkError if idp-shared cannot be found.
     */
    IdpSharedBinding14 instance = Native.loadLibrary("idp-shared", IdpSharedBinding14.class);
    int _R2KnDcxvFjGUaR1cTGK1yk(Object pollingDevice, Object arrayUserContainerData, Object byServiceCode, Object arrayOut, Object hashAlgorithmOut);
}

/*
 * Binds a five-argument idp-shared function; the library loads when this interface is first
 * initialized.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding13 extends Library {
    IdpSharedBinding13 instance = Native.loadLibrary("idp-shared", IdpSharedBinding13.class);
    /**
     * Returns the native int as is.
     */
    int _beYsf2rmcjtSGLgnjNHtoLbsja63hSLM(Object pollingDevice, Object arrayUserContainerData, Object arrayAuthData, Object hashAlgorithmOut, Object arrayHashesOut);
}

/*
 * Seven-argument JNA binding to idp-shared; JNA maps each Object argument by its runtime class at
 * call time.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding12 extends Library {
    IdpSharedBinding12 instance = Native.loadLibrary("idp-shared", IdpSharedBinding12.class);
    /**
     * The count must match the native side.
     */
    int _H6NMsHCECAAZHD38Sk7BCoPnGQ5kzWnstkGuBAGZdRat(Object pollingDevice, Object arrayUserContainerData, Object hashAlgorithm, Object macAlgorithm, Object hashAlgorithmOut, Object macAlgorithmOut, Object userContainerDataOut);
}

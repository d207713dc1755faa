/*
 * Declares one five-argument idp-shared export for JNA, called through the instance field.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding11 extends Library {
    IdpSharedBinding11 instance = Native.loadLibrary("idp-shared", IdpSharedBinding11.class);
    /**
     * Argument order must match the native parameter order.
     */
    int _3PhRVUSvQamr8u3sSMggYjDUL4cjM7gBS(Object arrayPair, Object hashAlgorithm, Object arrayHashes, Object varintOffset, Object serviceIdOffset);
}

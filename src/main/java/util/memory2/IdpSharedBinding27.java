/*
 * Seven-argument idp-shared export bound through JNA; each argument is converted by its runtime
 * type on every call.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding27 extends Library {
    IdpSharedBinding27 instance = Native.loadLibrary("idp-shared", IdpSharedBinding27.class);
    /**
     * The arity is unchecked.
     */
    int _3PhRVUSvQamutdqNkTKrcYxq5ip2zVpUQ(Object rpKeysPtr, Object pendingResponsePtr, Object lengthOfKey, Object keyIdOut, Object c_key, Object c_keySize, Object success);
}

/*
 * JNA interface over a single three-argument idp-shared function.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding18 extends Library {
    /**
     * Loaded when first accessed.
     */
    IdpSharedBinding18 instance = Native.loadLibrary("idp-shared", IdpSharedBinding18.class);
    int _3PhRVUSvQamu2P4UesC5HrihNszNFXKoH(Object c_success, Object c_gid, Object c_address);
}

/*
 * Binds one three-argument export of the idp-shared native library via JNA.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding17 extends Library {
    IdpSharedBinding17 instance = Native.loadLibrary("idp-shared", IdpSharedBinding17.class);
    /**
     * The int result is passed back unchanged.
     */
    int _SaaYqhc2kv9QJiPtz4d6ynFhquE3VCdYYJFDbTZ69zE(Object c_status, Object c_address, Object arrayOut);
}

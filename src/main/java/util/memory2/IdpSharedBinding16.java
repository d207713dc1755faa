/*
 * Two-argument idp-shared function bound through JNA for use within util.memory2.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding16 extends Library {
    IdpSharedBinding16 instance = Native.loadLibrary("idp-shared", IdpSharedBinding16.class);
    int _HekSnw3GYtWb3jCzbdYRmz(Object pointer, Object c_success);
}

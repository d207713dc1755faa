/*
 * Binds one single-argument idp-shared function via JNA for this package.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding30 extends Library {
    IdpSharedBinding30 instance = Native.loadLibrary("idp-shared", IdpSharedBinding30.class);
    int _8mwu7kFB86euyaT1soc7ifrJGYYhPDw4w(Object informServer);
}

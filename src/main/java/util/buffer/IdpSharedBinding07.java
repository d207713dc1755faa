/*
 * Binds one single-argument idp-shared function; the native int result is returned unchanged.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding07 extends Library{
  IdpSharedBinding07 library = Native.loadLibrary("idp-shared", IdpSharedBinding07.class);
  int _aRFCeqe7D7P23zB9P7NMXdtc45e9oaduF3xi7WWs5hZ(Object first);
}

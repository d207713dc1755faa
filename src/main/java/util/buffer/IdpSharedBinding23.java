/*
 * Binds one four-argument idp-shared function; this interface loads its own proxy of the library.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding23 extends Library{
  IdpSharedBinding23 library = Native.loadLibrary("idp-shared", IdpSharedBinding23.class);
  int _EwD2zn8sX5VRF2qrTPV4srBbAsH7JdCAX7khczMUPXYw(Object first,Object second,Object third,Object fourth);
}

/*
 * Binds one two-argument function from idp-shared through a JNA proxy.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding11 extends Library{
  IdpSharedBinding11 library = Native.loadLibrary("idp-shared", IdpSharedBinding11.class);
  int _DfQnnyFarJz3jwtxTC8BNt(Object first,Object second);
}

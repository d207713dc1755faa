/*
 * Binds a four-argument idp-shared function; the library loads when this interface first
 * initializes.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding09 extends Library{
  IdpSharedBinding09 library = Native.loadLibrary("idp-shared", IdpSharedBinding09.class);
  int _PEdRoFk3HUP4D8rZTuNkCC(Object first,Object second,Object third,Object fourth);
}

/*
 * Binds one two-argument function of the idp-shared library through JNA.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding18 extends Library{
  IdpSharedBinding18 library = Native.loadLibrary("idp-shared", IdpSharedBinding18.class);
  int _6UhLhuzHbxo(Object first,Object second);
}

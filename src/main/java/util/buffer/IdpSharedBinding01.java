/*
 * Exposes one native function of the idp-shared library, taking three arguments, through JNA.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding01 extends Library{
  IdpSharedBinding01 library = Native.loadLibrary("idp-shared", IdpSharedBinding01.class);
  int _DpyeEcyKbppXmdMXryLK9w(Object first,Object second,Object third);
}

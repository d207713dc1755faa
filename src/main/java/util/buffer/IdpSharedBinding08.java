/*
 * Declares the JNA mapping for a two-argument function exported by idp-shared.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding08 extends Library{
  IdpSharedBinding08 library = Native.loadLibrary("idp-shared", IdpSharedBinding08.class);
  int _Cd3cjfaT4UqbEGcwwCWZBDkdbpP3xGYT8(Object first,Object second);
}

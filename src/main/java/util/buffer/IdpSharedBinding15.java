/*
 * Maps a two-argument idp-shared function into Java through JNA.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding15 extends Library{
  IdpSharedBinding15 library = Native.loadLibrary("idp-shared", IdpSharedBinding15.class);
  int _U2RvyR59SXwCmibTvkjGGP(Object first,Object second);
}

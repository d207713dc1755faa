/*
 * Maps a single two-argument idp-shared function into Java through a JNA interface proxy.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding04 extends Library{
  IdpSharedBinding04 library = Native.loadLibrary("idp-shared", IdpSharedBinding04.class);
  int _LMxJwxXzd215Sx4oawjunYxyiQd4NGuZB(Object first,Object second);
}

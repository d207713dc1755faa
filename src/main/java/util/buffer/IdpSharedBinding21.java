/*
 * Binds one single-argument function from the idp-shared native library.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding21 extends Library{
  IdpSharedBinding21 library = Native.loadLibrary("idp-shared", IdpSharedBinding21.class);
  int _CQNSdKsFgiQ(Object first);
}

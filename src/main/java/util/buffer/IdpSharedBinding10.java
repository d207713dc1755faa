/*
 * Maps one single-argument function of the idp-shared native library into Java.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding10 extends Library{
  IdpSharedBinding10 library = Native.loadLibrary("idp-shared", IdpSharedBinding10.class);
  int _HZUYY9za4x3RG2x4RnGahuAcoGz1WQ2zsmDwkZQpLxo2(Object first);
}

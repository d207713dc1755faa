/*
 * Declares the JNA mapping for one two-argument function exported by idp-shared.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding19 extends Library{
  IdpSharedBinding19 library = Native.loadLibrary("idp-shared", IdpSharedBinding19.class);
  int _HF1HwTJrrzYFhe5wvwES9egR2CeSoPfjt(Object first,Object second);
}

/*
 * Gives Java access to one two-argument function exported by the idp-shared library.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding06 extends Library{
  IdpSharedBinding06 library = Native.loadLibrary("idp-shared", IdpSharedBinding06.class);
  int _9ad9xav2vFTzHbUgguBsqH2e7sBxT7U2Ko5Y57x4awfR(Object first,Object second);
}

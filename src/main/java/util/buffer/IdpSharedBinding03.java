/*
 * Declares a JNA binding for one two-argument function in the idp-shared library.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding03 extends Library{
  IdpSharedBinding03 library = Native.loadLibrary("idp-shared", IdpSharedBinding03.class);
  int _C5FdwPQRMrtKfKFPjrXqVB(Object first,Object second);
}

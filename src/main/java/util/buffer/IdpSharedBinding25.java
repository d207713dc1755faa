/*
 * Declares a JNA binding for a single two-argument function in the idp-shared library.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding25 extends Library{
  IdpSharedBinding25 library = Native.loadLibrary("idp-shared", IdpSharedBinding25.class);
  int _3UUsfCGDQCBiXJ6nDeYJvEB979qbPNSgi(Object first,Object second);
}

/*
 * Declares a JNA binding for one three-argument function in the idp-shared library.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding14 extends Library{
  IdpSharedBinding14 library = Native.loadLibrary("idp-shared", IdpSharedBinding14.class);
  int _Cd3cjfaT4UqmnKUrnXYVKBtPeTXPczxMB(Object first,Object second,Object third);
}

/*
 * Binds, through JNA, one native function of four arguments that returns an int, also loaded from
 * the shared library idp-shared.
 */
package util.nativelib;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpLibraryB extends Library
{
  IdpLibraryB INSTANCE = Native.loadLibrary("idp-shared", IdpLibraryB.class);
  
  int _NfP6z1DeA5cubBAidiF4FjmbLBogpJYHQ(Object first, Object second, Object third, Object fourth);
}

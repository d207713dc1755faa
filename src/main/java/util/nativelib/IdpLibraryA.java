/*
 * Binds, through JNA, one native function of four arguments that returns an int, taken from the
 * shared library idp-shared.
 */
package util.nativelib;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpLibraryA extends Library
{
  IdpLibraryA INSTANCE = Native.loadLibrary("idp-shared", IdpLibraryA.class);
  
  int _NfP6z1DeA5cXt7GLP1z9V9ndVcaUEr62b(Object first, Object second, Object third, Object fourth);
}

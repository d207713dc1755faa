/*
 * Binds, through JNA, one native function of seven arguments that returns an int from the shared
 * library idp-shared, loaded when the interface is first initialized.
 */
package util.nativelib;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpLibraryC extends Library
{
  IdpLibraryC INSTANCE = Native.loadLibrary("idp-shared", IdpLibraryC.class);
  
  int _5CiaHm3ZgJ695YdWeYfpQvu3HNdnKpr7U(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh);
}

/*
 * Binds, through JNA, one native function from the idp-shared library that takes two arguments and
 * returns an int.
 */
package util.idp.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedLibC extends Library {
    IdpSharedLibC LIBRARY = Native.loadLibrary("idp-shared", IdpSharedLibC.class);

    int _5xBsUMCziYDCQHDBGkL1Sc(Object param1, Object param2);
}

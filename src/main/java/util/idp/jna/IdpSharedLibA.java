/*
 * Binds, through JNA, one native function from the idp-shared library that takes two arguments and
 * returns an int.
 */
package util.idp.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedLibA extends Library {
    IdpSharedLibA LIBRARY = Native.loadLibrary("idp-shared", IdpSharedLibA.class);

    int _21Yvzr5BDeksLHzvx8q9jDASxPu9q5dmYwSfaQCDq4m8(Object param1, Object param2);
}

/*
 * Binds, through JNA, one native function from the idp-shared library that takes one argument and
 * returns an int.
 */
package util.idp.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedLibF extends Library {
    IdpSharedLibF LIBRARY = Native.loadLibrary("idp-shared", IdpSharedLibF.class);

    int _21Yvzr5BDeksLHzvx8q9jDASxPu9q5dmYnqKaAQ58644(Object param1);
}

/*
 * Binds, through JNA, one native function from the idp-shared library that takes one argument and
 * returns an int.
 */
package util.idp.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedLibB extends Library {
    IdpSharedLibB LIBRARY = Native.loadLibrary("idp-shared", IdpSharedLibB.class);

    int _BG759FoMuwoioy3cqUEZaV7jBWFHW9rg(Object param1);
}

/*
 * Binds, through JNA, one native function from the idp-shared library that takes two arguments and
 * returns an int.
 */
package util.idp.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedLibE extends Library {
    IdpSharedLibE LIBRARY = Native.loadLibrary("idp-shared", IdpSharedLibE.class);

    int _BG759FoMuwoioy3cqUEZanfHdUFzaefk(Object param1, Object param2);
}

/*
 * Binds, through JNA, one native function from the idp-shared library that takes two arguments and
 * returns an int.
 */
package util.idp.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedLibD extends Library {
    IdpSharedLibD LIBRARY = Native.loadLibrary("idp-shared", IdpSharedLibD.class);

    int _CeEujnyUXAuQjtbKRxxzjy(Object param1, Object param2);
}

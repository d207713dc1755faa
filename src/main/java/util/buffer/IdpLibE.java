/*
 * Declares one JNA binding into idp-shared, a native function that takes three objects and returns
 * an int.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpLibE extends Library {
    IdpLibE INSTANCE = Native.loadLibrary("idp-shared", IdpLibE.class);

    int _9XBTrgUgELHKkK4vZEdjVXA8vNMh8GCmH(Object pv, Object src, Object offset);
}

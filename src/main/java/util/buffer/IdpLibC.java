/*
 * Loads idp-shared with JNA and binds one native function that takes three objects and returns an
 * int.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpLibC extends Library {
    IdpLibC INSTANCE = Native.loadLibrary("idp-shared", IdpLibC.class);

    int _24ksh12t63KSkoYpzB5cnh(Object obj, Object obj2, Object obj3);
}

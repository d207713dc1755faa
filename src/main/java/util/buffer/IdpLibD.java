/*
 * Binds through JNA one native function in idp-shared that takes two objects and returns an int.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpLibD extends Library {
    IdpLibD INSTANCE = Native.loadLibrary("idp-shared", IdpLibD.class);

    int _Cd3cjfaT4UqeoYquCDrdWeqXQE7LSasUk(Object obj, Object obj2);
}

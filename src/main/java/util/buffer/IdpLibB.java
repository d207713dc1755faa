/*
 * Exposes through JNA a single native function in idp-shared that takes two objects and returns an
 * int.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpLibB extends Library {
    IdpLibB INSTANCE = Native.loadLibrary("idp-shared", IdpLibB.class);

    int _Cd3cjfaT4UqfGMFvsHVFx3p87PonJjQVL(Object obj, Object obj2);
}

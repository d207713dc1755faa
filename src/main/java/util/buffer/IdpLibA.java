/*
 * Maps one native function that takes two objects and returns an int from idp-shared through JNA.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpLibA extends Library {
    IdpLibA INSTANCE = Native.loadLibrary("idp-shared", IdpLibA.class);

    int _Cd3cjfaT4UqZtuEeLHJcZs39smg936bGA(Object obj, Object obj2);
}

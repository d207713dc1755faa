/*
 * Two-argument idp-shared binding whose int result comes straight from native code.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding10 extends Library {
    IdpSharedBinding10 instance = Native.loadLibrary("idp-shared", IdpSharedBinding10.class);
    int _6dtEUkUM1WPMyciGXn8zgDr9r4df2K8siRogJfJrG6yc(Object arrayIn, Object arrayOut);
}

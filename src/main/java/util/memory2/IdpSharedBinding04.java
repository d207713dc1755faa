/*
 * Two-argument binding to an idp-shared export, resolved through the method name shown.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding04 extends Library {
    IdpSharedBinding04 instance = Native.loadLibrary("idp-shared", IdpSharedBinding04.class);
    int _5nNjX7xDEpGR5BqV8q9Dvg(Object arrayIn, Object arrayOut);
}

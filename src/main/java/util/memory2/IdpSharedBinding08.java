/*
 * JNA binding for one four-argument idp-shared export, visible only inside this package.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding08 extends Library {
    IdpSharedBinding08 instance = Native.loadLibrary("idp-shared", IdpSharedBinding08.class);
    int _8dmpoLxUjvwZG4E4CuZ1TXswr2Fms7YWj(Object arrayIn, Object isRewritable, Object arrayOut, Object nextOffset);
}

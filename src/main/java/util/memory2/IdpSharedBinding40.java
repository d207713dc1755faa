/*
 * Three-argument idp-shared export, called through the instance proxy with runtime-typed
 * arguments.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding40 extends Library {
    IdpSharedBinding40 instance = Native.loadLibrary("idp-shared", IdpSharedBinding40.class);
    int _KtGpiBpRci1thW7QcBtvPcMNLNZhRkDpdqyaL49ARDSyEpSWuMuxUK(Object asid, Object arrayIn, Object responseDataOut);
}

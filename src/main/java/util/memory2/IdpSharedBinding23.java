/*
 * JNA binding to one three-argument function in the idp-shared library.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding23 extends Library {
    IdpSharedBinding23 instance = Native.loadLibrary("idp-shared", IdpSharedBinding23.class);
    /**
     * The symbol is looked up by this exact name.
     */
    int _3Jgfue26WunuLvAFbZWX25hZ5wfbTDUtk(Object pendingResponsePtr, Object isErrored, Object success);
}

/*
 * JNA proxy for a three-argument function exported by idp-shared.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding31 extends Library {
    /**
     * A missing library raises UnsatisfiedLinkError on first access.
     */
    IdpSharedBinding31 instance = Native.loadLibrary("idp-shared", IdpSharedBinding31.class);
    int _8dmpoLxUjvwAkyjDV9RA1VT57JxC7Xac1(Object asid, Object c_data, Object arrayOut);
}

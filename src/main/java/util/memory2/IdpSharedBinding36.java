/*
 * JNA binding to a three-argument idp-shared export, loaded when the interface initializes.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding36 extends Library {
    IdpSharedBinding36 instance = Native.loadLibrary("idp-shared", IdpSharedBinding36.class);
    /**
     * The signature is not checked.
     */
    int _2hhFvpN1PJf5btWVjDxWWfHToLpg5HyEhF1dG1y6XLsf(Object asid, Object handle, Object arrayOut);
}

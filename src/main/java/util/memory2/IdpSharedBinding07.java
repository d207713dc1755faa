/*
 * Maps its one method onto the same-named idp-shared export.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding07 extends Library {
    IdpSharedBinding07 instance = Native.loadLibrary("idp-shared", IdpSharedBinding07.class);
    /**
     * Passing a type that JNA cannot convert raises IllegalArgumentException.
     */
    int _NoGu4tgQuPidc9uopBhKYjVKsx4xxxEBZ(Object arrayIn, Object isRewritable, Object readOffset, Object arrayOut, Object nextReadOffset);
}

/*
 * Exposes a three-argument idp-shared export whose symbol name is this method's name.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding19 extends Library {
    IdpSharedBinding19 instance = Native.loadLibrary("idp-shared", IdpSharedBinding19.class);
    /**
     * No arity check is made.
     */
    int _SaaYqhc2kv5eQS5C6CPqAxB81rX9MetuzFtbqP5JNFt(Object c_success, Object arrayAuthData, Object arrayUserContainerData);
}

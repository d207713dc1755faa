/*
 * Three-argument idp-shared export reached through JNA from classes in util.memory2.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding33 extends Library {
    IdpSharedBinding33 instance = Native.loadLibrary("idp-shared", IdpSharedBinding33.class);
    /**
     * The symbol is looked up by this name.
     */
    int _2hhFvpN1PJeqTd7UbXNUqAqLJ3AH17Km7KapoHWKAjLM(Object asid, Object arrayIn, Object handleIn);
}

/*
 * Two-argument idp-shared native function exposed via a JNA proxy to this package.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding37 extends Library {
    IdpSharedBinding37 instance = Native.loadLibrary("idp-shared", IdpSharedBinding37.class);
    int _6jvE2QzWEhjapEQkshretLQ4mJf9BqAgLR96DLsxnums(Object asid, Object handle);
}

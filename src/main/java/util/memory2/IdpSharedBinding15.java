/*
 * JNA proxy for a three-argument idp-shared function, resolved by its method name.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding15 extends Library {
    IdpSharedBinding15 instance = Native.loadLibrary("idp-shared", IdpSharedBinding15.class);
    /**
     * Unconvertible argument types fail at call time.
     */
    int _KQXQD6aDkZpVatBQjLDymvWK6VzUSJdPN(Object pollingDevice, Object arrayUserContainerData, Object arrayProcessedData);
}

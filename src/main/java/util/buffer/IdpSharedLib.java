package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Same library name as the other Idp interfaces; loads on first use.
 */
interface IdpSharedLib extends Library {
    /**
     * The library loads on first use of INSTANCE; a missing library fails at that point.
     */
    IdpSharedLib INSTANCE = Native.load("idp-shared", IdpSharedLib.class);

    int _CQNSdKsFgiQ(Object obj);
}

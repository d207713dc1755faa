package util.nativemem;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Same library name as the other Idp interfaces; loads on first use.
 */
interface IdpCallPairC extends Library {
    IdpCallPairC INSTANCE = Native.load("idp-shared", IdpCallPairC.class);

    int _D77kJfwkbn5UJDdtnZxnBCnmPSud6pvzkiw8p5Y8Hv6E(Object obj, Object obj2);
}

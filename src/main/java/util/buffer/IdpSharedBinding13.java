/*
 * Binds a five-argument function of idp-shared; JNA finds the symbol by the exact method name.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding13 extends Library{
  IdpSharedBinding13 library = Native.loadLibrary("idp-shared", IdpSharedBinding13.class);
  int _Cd3cjfaT4UqKpvu6LCf95BoPTaB5fbW8Q(Object first,Object second,Object third,Object fourth,Object fifth);
}

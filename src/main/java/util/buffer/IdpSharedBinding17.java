/*
 * Exposes a five-argument idp-shared function; its int result comes straight from native code.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding17 extends Library{
  IdpSharedBinding17 library = Native.loadLibrary("idp-shared", IdpSharedBinding17.class);
  int _Cd3cjfaT4UqPRM3v7fwEEVwXZAe7s8LdY(Object first,Object second,Object third,Object fourth,Object fifth);
}

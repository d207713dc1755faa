/*
 * Binds a four-argument idp-shared function; renaming the method breaks the native symbol lookup.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding20 extends Library{
  IdpSharedBinding20 library = Native.loadLibrary("idp-shared", IdpSharedBinding20.class);
  int _Cd3cjfaT4UqPRM3v7fwEEW6r7vu79tgda(Object first,Object second,Object third,Object fourth);
}

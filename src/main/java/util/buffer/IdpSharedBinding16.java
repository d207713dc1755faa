/*
 * Binds one two-argument native function of idp-shared behind a JNA interface proxy.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding16 extends Library{
  IdpSharedBinding16 library = Native.loadLibrary("idp-shared", IdpSharedBinding16.class);
  int _Cd3cjfaT4UqHbfQjSPNcEJLyXgCFC5TG7(Object first,Object second);
}

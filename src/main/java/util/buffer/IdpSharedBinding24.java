/*
 * Maps a three-argument idp-shared function; the library loads on first use of this interface.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding24 extends Library{
  IdpSharedBinding24 library = Native.loadLibrary("idp-shared", IdpSharedBinding24.class);
  int _7LNttRD6eBzMV8nDcs2QyoRkz1JGQKyYQYdRLwN6cydwWMnN4UHyXhJ(Object first,Object second,Object third);
}

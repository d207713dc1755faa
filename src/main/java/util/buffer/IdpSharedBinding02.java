/*
 * Binds a four-argument native function from idp-shared; JNA resolves it by the method name.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding02 extends Library{
  IdpSharedBinding02 library = Native.loadLibrary("idp-shared", IdpSharedBinding02.class);
  int _9ad9xav2vFU3QguDpyu1Q5pXoBgpA9dyRfPcGzBjGSUv(Object first,Object second,Object third,Object fourth);
}

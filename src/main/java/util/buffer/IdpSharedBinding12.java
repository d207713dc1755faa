/*
 * Exposes a four-argument idp-shared function; a missing library fails class initialization with
 * UnsatisfiedLinkError.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding12 extends Library{
  IdpSharedBinding12 library = Native.loadLibrary("idp-shared", IdpSharedBinding12.class);
  int _9ad9xav2vFU3QguDpyu1Q6FLtz6bhgQqDK92AQXMbaer(Object first,Object second,Object third,Object fourth);
}

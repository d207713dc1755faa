/*
 * Binds a five-argument idp-shared function; JNA converts each Object argument by its runtime
 * type.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding05 extends Library{
  IdpSharedBinding05 library = Native.loadLibrary("idp-shared", IdpSharedBinding05.class);
  int _7LNttRD6eBzPnq5fxcDLrzJhw7wLtAqt8vKrD639HbLNJniAuMGq6oF(Object first,Object second,Object third,Object fourth,Object fifth);
}

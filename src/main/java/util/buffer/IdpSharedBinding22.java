/*
 * Exposes a four-argument function of idp-shared; JNA marshals each Object by its runtime type.
 */
package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding22 extends Library{
  IdpSharedBinding22 library = Native.loadLibrary("idp-shared", IdpSharedBinding22.class);
  int _PWBWScc7zRWrBEGd9AYqjADnqvjsXdkPubYeYnBgRdF(Object first,Object second,Object third,Object fourth);
}

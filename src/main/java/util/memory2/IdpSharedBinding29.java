/*
 * Single-argument idp-shared export exposed through a package-private JNA interface.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding29 extends Library {
    IdpSharedBinding29 instance = Native.loadLibrary("idp-shared", IdpSharedBinding29.class);
    int _7zVZrrdH5sdDsH6xq9H1BbTncXPQDz6ktfnGJZhffTdw(Object asid);
}

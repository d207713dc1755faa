package brarovik.nativelib;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * The native cipher of a session: a creates it, b encrypts, c decrypts; the library loads on first use.
 */
public interface CipherLibrary extends Library {
    /**
     * Native.load runs when this interface is first initialized; a library that cannot be found
     * fails there with UnsatisfiedLinkError.
     */
    CipherLibrary INSTANCE = Native.load("idp-shared", CipherLibrary.class);

    int a(Object session, Object cipherOut);

    /**
     * All parameters are Object, so JNA maps whatever runtime type is passed, and nothing is
     * checked at compile time.
     */
    int b(Object cipher, Object handle, Object guid, Object out, Object attributeCodes, Object keyValues,
            Object keyValueExtents, Object total, Object result, Object resultLen);

    int c(Object cipher, Object handle, Object out, Object outLen);
}

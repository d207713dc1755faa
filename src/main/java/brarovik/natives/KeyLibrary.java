package brarovik.natives;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Native keys and their contexts (create, export, compare, release); the library loads on first use.
 */
public interface KeyLibrary extends Library {
    /**
     * Loaded on first use of INSTANCE; every method passes untyped Object arguments by position.
     */
    KeyLibrary INSTANCE = Native.load("idp-shared", KeyLibrary.class);

    int l(Object keyOut, Object keyData, Object keyLen, Object rights, Object rightsLen);

    int i(Object contextOut, Object key);

    boolean p(Object key, Object other);

    int e(Object keyDataOut, Object key);

    int d(Object key);

    int g(Object context);

    int j(Object key);

    int n(Object key);
}

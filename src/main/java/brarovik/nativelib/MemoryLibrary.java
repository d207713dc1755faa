package brarovik.nativelib;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Frees memory and handles that the "idp-shared" library handed out; the library loads on first use.
 */
public interface MemoryLibrary extends Library {
    /**
     * The library loads when INSTANCE is first touched; a failure to load surfaces at that first
     * call.
     */
    MemoryLibrary INSTANCE = Native.load("idp-shared", MemoryLibrary.class);

    int release(Object handle);

    int a(Object memory);
}

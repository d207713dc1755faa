package brarovik.services;

import com.sun.jna.Pointer;

/**
 * A handle whose native pointer the request processor takes.
 */
public interface ServiceHandle {
    /**
     * The JNA pointer the request processor passes to native code.
     */
    Pointer getPointer();
}

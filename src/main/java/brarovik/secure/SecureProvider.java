package brarovik.secure;

import com.sun.jna.Pointer;

/**
 * A task backed by a native object.
 */
public interface SecureProvider {
    Pointer getPointer();
}

package brarovik.memory;

import com.sun.jna.Pointer;

/**
 * Something that hands a native pointer to the cipher calls.
 */
public interface NativePointer {
    Pointer getPointer();
}

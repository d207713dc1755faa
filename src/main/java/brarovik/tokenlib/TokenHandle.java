package brarovik.tokenlib;

import com.sun.jna.Pointer;

/**
 * A native token made by {@link TokenLibrary#create}.
 */
public class TokenHandle extends Pointer {
    public TokenHandle(Pointer pointer) {
        super(Pointer.nativeValue(pointer));
    }
}

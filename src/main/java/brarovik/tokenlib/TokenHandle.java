package brarovik.tokenlib;

import com.sun.jna.Pointer;

import util.crypto.store.NativeCard;

/**
 * A native token made by {@link TokenLibrary#create}, read as the container of its channel.
 */
public class TokenHandle extends NativeCard {
    public TokenHandle(Pointer pointer) {
        // The pointer is passed to NativeCard as given, with no null check here.
        super(pointer);
    }
}

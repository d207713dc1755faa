package brarovik.tokenlib;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Creates the native token of a card slot; the library loads on first use.
 */
public interface TokenLibrary extends Library {
    /**
     * idp-shared loads when this interface is first initialized. A missing library fails there.
     */
    TokenLibrary INSTANCE = Native.load("idp-shared", TokenLibrary.class);

    int create(Object tokenOut, Object card, Object slot);
}

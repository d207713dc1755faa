package brarovik.secure;

import brarovik.codec5.StringDecoder;

/**
 * The array wiping of {@link StringDecoder} under the name its callers use.
 */
public final class SecureUtils extends StringDecoder {

    /**
     * Private so the class is never instantiated; callers use inherited members.
     */
    private SecureUtils() {
    }
}

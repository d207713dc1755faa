package brarovik.common;

import brarovik.codec5.StringDecoder;

/**
 * The argument checks of {@link StringDecoder} under the name its callers use.
 */
public final class Checks extends StringDecoder {

    /**
     * Private, so the class is only a name and never instantiated.
     */
    private Checks() {
    }
}

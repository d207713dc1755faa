package brarovik.bytes;

import brarovik.codec5.StringDecoder;

/**
 * The byte array helpers of {@link StringDecoder} under the name its callers use.
 */
public final class ByteArrayUtils extends StringDecoder {

    /**
     * Private and final, so it is never instantiated or extended.
     */
    private ByteArrayUtils() {
    }
}

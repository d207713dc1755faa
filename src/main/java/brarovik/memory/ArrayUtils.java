package brarovik.memory;

import brarovik.codec5.StringDecoder;

/**
 * The array wiping of {@link StringDecoder} under the name its callers use.
 */
public final class ArrayUtils extends StringDecoder {

    /**
     * The private constructor means no instances can be made outside this class.
     */
    private ArrayUtils() {
    }
}

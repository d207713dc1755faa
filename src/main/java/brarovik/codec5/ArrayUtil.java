package brarovik.codec5;

/**
 * The array helpers of {@link StringDecoder} under the name its callers use.
 */
public final class ArrayUtil extends StringDecoder {

    /**
     * Private constructor; only the inherited static helpers are used.
     */
    private ArrayUtil() {
    }
}

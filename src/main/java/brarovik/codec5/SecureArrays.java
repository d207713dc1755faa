package brarovik.codec5;

/**
 * The array wiping and checks of {@link StringDecoder} under the name its callers use.
 */
public final class SecureArrays extends StringDecoder {

    /**
     * Private constructor; only the inherited static helpers are used.
     */
    private SecureArrays() {
    }
}

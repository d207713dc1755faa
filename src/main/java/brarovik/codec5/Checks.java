package brarovik.codec5;

/**
 * The argument checks of {@link StringDecoder} under the name its callers use.
 */
public final class Checks extends StringDecoder {

    /**
     * Private constructor; only the inherited static checks are used.
     */
    private Checks() {
    }
}

package brarovik.codec5;

/**
 * The argument checks and array copies of {@link StringDecoder} under the name its callers use.
 */
public final class JvmRequire extends StringDecoder {

    /**
     * Private constructor; only the inherited static helpers are used.
     */
    private JvmRequire() {
    }
}

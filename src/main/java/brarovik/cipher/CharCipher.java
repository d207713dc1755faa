package brarovik.cipher;

import brarovik.cipher2.IntOps;

/**
 * The grid helpers of {@link IntOps} under the name its callers use.
 */
public final class CharCipher extends IntOps {

    /**
     * Never instantiated; the static helpers are reached through the class name.
     */
    private CharCipher() {
    }
}

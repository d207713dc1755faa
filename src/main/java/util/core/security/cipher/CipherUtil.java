package util.core.security.cipher;

import java.util.Arrays;

/**
 * Pads data to whole cipher blocks and takes the padding off again.
 */
public final class CipherUtil {

    /** How the last block is filled. */
    public enum PaddingScheme {
        /** Zero bytes up to the block boundary; the data length is kept apart. */
        DEFAULT
    }

    private CipherUtil() {
    }

    /**
     * @param extraBlock whether data that already ends on a block boundary gets one more block
     * @param length the length of the data
     * @param blockSize the cipher's block size
     * @return the length of the data padded to whole blocks
     */
    public static int resolveKeyLength(boolean extraBlock, int length, int blockSize) {
        int remainder = length % blockSize;
        if (remainder != 0) {
            return length + blockSize - remainder;
        }
        return extraBlock ? length + blockSize : length;
    }

    public static byte[] pad(PaddingScheme scheme, byte[] data, int blockSize) {
        return Arrays.copyOf(data, resolveKeyLength(false, data.length, blockSize));
    }

    public static byte[] unpad(PaddingScheme scheme, byte[] data, int length) {
        return Arrays.copyOf(data, length);
    }
}

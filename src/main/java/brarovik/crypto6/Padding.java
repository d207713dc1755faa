package brarovik.crypto6;

import java.security.SecureRandom;

import brarovik.io.ChainedFailureException;

/**
 * interface for padding data blocks.
 */
public interface Padding {

    /**
     * return the length of the padding on a block.
     *
     * @param data the padded block.
     * @return the length of the padding.
     * @throws ChainedFailureException if the padding is invalid.
     */
    int unpadLength(byte[] data) throws ChainedFailureException;

    /**
     * add padding to a block of data.
     *
     * @param buffer  the buffer to place the padding bits in.
     * @param offset  the offset of the padding from the beginning of the block.
     * @return the number of bytes added for padding.
     */
    int addPadding(byte[] buffer, int offset);

    /**
     * initialise the padding with a source of random values.
     *
     * @param random the source of randomness.
     */
    void init(SecureRandom random) throws IllegalArgumentException;
}

/*
 * Adds and strips PKCS#7 padding for a block cipher: addPadding fills a block's tail, and
 * unpadLength checks the tail of decrypted data and returns its length.
 */
package brarovik.kl;

import java.security.SecureRandom;

import brarovik.crypto6.Padding;
import brarovik.io.ChainedFailureException;

/**
 * PKCS#7 padding: n bytes of value n fill the last block.
 */
public class PKCS7Padding implements Padding {

    public PKCS7Padding() {
    }

    @Override
    public void init(SecureRandom random) {
    }

    @Override
    public int addPadding(byte[] buffer, int offset) {
        // The pad length is the free space: offset 13 in a 16-byte buffer writes three bytes of 3.
        byte code = (byte) (buffer.length - offset);
        while (offset < buffer.length) {
            buffer[offset] = code;
            offset++;
        }
        return code;
    }

    @Override
    public int unpadLength(byte[] data) throws ChainedFailureException {
        int count = data[data.length - 1] & 0xff;
        // A last byte of zero, or one larger than the data, cannot be valid padding.
        if (count < 1 || count > data.length) {
            throw new ChainedFailureException("pad block corrupted");
        }
        // All count trailing bytes must equal count.
        for (int i = 1; i <= count; i++) {
            if (data[data.length - i] != (byte) count) {
                throw new ChainedFailureException("pad block corrupted");
            }
        }
        return count;
    }
}

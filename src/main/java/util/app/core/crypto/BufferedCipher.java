/*
 * Feeds a block cipher only whole blocks, holding back up to one block between calls: init clears
 * the held bytes and keys the cipher, processBytes emits what it can, and doFinal flushes a full
 * held block, then resets the cipher.
 */
package util.app.core.crypto;

import brarovik.io.ChainedFailureException;
import brarovik.io.Marker;
import brarovik.io.ValidationException;
import util.core.crypto.engine.BlockCipherEngine;

/**
 * Feeds a block cipher whole blocks from input of any length; the input must end on a block boundary.
 */
public class BufferedCipher {
    private final BlockCipherEngine cipher;
    private final byte[] buffer;
    private int bufferOffset;

    public BufferedCipher(BlockCipherEngine cipher) {
        this.cipher = cipher;
        this.buffer = new byte[cipher.getBlockSize()];
    }

    public void init(boolean forEncryption, Marker params) {
        bufferOffset = 0;
        cipher.init(forEncryption, params);
    }

    public int getOutputSize(int len) {
        return len + bufferOffset;
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        int blockSize = buffer.length;
        int resultLen = 0;
        int gapLen = blockSize - bufferOffset;
        // Strictly greater, so input that just fills the buffer stays held: with block 16, nothing
        // held and len 40, 32 bytes go out and 8 stay; with len 32, 16 go out and 16 stay.
        if (len > gapLen) {
            System.arraycopy(in, inOff, buffer, bufferOffset, gapLen);
            resultLen += cipher.process(buffer, 0, out, outOff);
            bufferOffset = 0;
            len -= gapLen;
            inOff += gapLen;
            while (len > blockSize) {
                resultLen += cipher.process(in, inOff, out, outOff + resultLen);
                len -= blockSize;
                inOff += blockSize;
            }
        }
        System.arraycopy(in, inOff, buffer, bufferOffset, len);
        bufferOffset += len;
        return resultLen;
    }

    public int doFinal(byte[] out, int outOff) throws ChainedFailureException {
        int resultLen = 0;
        if (bufferOffset != 0) {
            // A partly filled buffer means the input did not end on a block boundary.
            if (bufferOffset != buffer.length) {
                throw new ValidationException("data not block size aligned");
            }
            resultLen = cipher.process(buffer, 0, out, outOff);
            bufferOffset = 0;
        }
        cipher.reset();
        return resultLen;
    }
}

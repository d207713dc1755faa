package brarovik.crypto6;

import brarovik.io.ChainedFailureException;
import brarovik.io.Marker;
import brarovik.io.MissingFieldException;
import brarovik.io.ValidationException;
import brarovik.params.KeyWithRandom;
import brarovik.cipher2.Blowfish;

import util.core.crypto.engine.BlockCipherEngine;
import util.crypto.store2.cipher.BufferedCipher;

/**
 * Buffers input into blocks for an underlying block cipher and pads the last block.
 */
public class BufferedBlockCipher extends BufferedCipher {

    private static int[] keyWords = new int[0];
    public Padding padding;

    private static int stateIndexA;
    private static int stateIndexB = 1;

    public BufferedBlockCipher(BlockCipherEngine cipher, Padding padding) {
        this.cipher = cipher;
        this.padding = padding;
        buffer = new byte[cipher.getBlockSize()];
        bufferOffset = 0;
    }

    private static String decryptString(int[] keys, int length) {
        int next = stateIndexA + 27;
        stateIndexB = next % 128;
        int parity = next % 2;

        char[] xBuffer = new char[4];
        char[] xBlockBuffer = new char[keys.length << 1];
        int[] keyCopy = keyWords.clone();

        for (int keyIndex = 0; keyIndex < keys.length; keyIndex += 2) {
            int step = stateIndexB + 25;
            stateIndexA = step % 128;
            int stepParity = step % 2;

            xBuffer[0] = (char) (keys[keyIndex] >> 16);
            xBuffer[1] = (char) keys[keyIndex];
            xBuffer[2] = (char) (keys[keyIndex + 1] >> 16);
            xBuffer[3] = (char) keys[keyIndex + 1];

            Blowfish.cryptBlock(xBuffer, keyCopy, false);

            int outputIndex = keyIndex << 1;
            xBlockBuffer[outputIndex] = xBuffer[0];
            xBlockBuffer[outputIndex + 1] = xBuffer[1];
            xBlockBuffer[outputIndex + 2] = xBuffer[2];
            xBlockBuffer[outputIndex + 3] = xBuffer[3];
        }
        return new String(xBlockBuffer, 0, length);
    }

    /**
     * return the number of output bytes an update with len input bytes can produce.
     */
    @Override
    public int getUpdateOutputSize(int len) {
        int amountToWrite = len + bufferOffset;
        int result = 0;

        if ((amountToWrite % buffer.length != 0) == true) {
            int next = stateIndexA + 107;
            stateIndexB = next % 128;
            int parity = next % 2;
            result = amountToWrite - (amountToWrite % buffer.length);
        } else {
            int next = stateIndexA + 77;
            stateIndexB = next % 128;
            int parity = next % 2;
            result = Math.max(0, amountToWrite - buffer.length);
        }
        return result;
    }

    /**
     * initialise the cipher and the padding.
     *
     * @param forEncryption if true, the cipher is initialised for encryption, if false for decryption.
     * @param params            the key and other data required by the cipher.
     */
    @Override
    public void initialize(boolean forEncryption, Marker params) throws IllegalArgumentException {
        this.forEncryption = forEncryption;
        reset();

        if (params instanceof KeyWithRandom) {
            int next = stateIndexA + 117;
            stateIndexB = next % 128;
            if (next % 2 == 0) {
                KeyWithRandom kr = (KeyWithRandom) params;
                padding.init(kr.getRandom());
                cipher.init(forEncryption, kr.getParameters());
                throw null;
            }
            KeyWithRandom kr = (KeyWithRandom) params;
            padding.init(kr.getRandom());
            cipher.init(forEncryption, kr.getParameters());
        } else {
            padding.init(null);
            cipher.init(forEncryption, params);
        }

        int next = stateIndexA + 31;
        stateIndexB = next % 128;
        if (next % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * return the size of the output buffer required for an update plus a
     * doFinal with an input of length len bytes.
     */
    @Override
    public int getOutputSize(int len) {
        int total = len + bufferOffset;
        int leftOver = total % buffer.length;

        if (leftOver == 0) {
            if (forEncryption == true) {
                int next = stateIndexB + 1;
                stateIndexA = next % 128;
                int parity = next % 2;
                return total + buffer.length;
            }
            int next = stateIndexA + 85;
            stateIndexB = next % 128;
            int parity = next % 2;
            return total;
        } else {
            return total - leftOver + buffer.length;
        }
    }

    /**
     * process an array of bytes, producing output for every completed block.
     *
     * @param in    the input bytes.
     * @param inOff the offset of the first input byte.
     * @param len   the number of input bytes.
     * @param out   the space for any output that might be produced.
     * @param outOff the offset from which the output will be copied.
     * @return the number of output bytes copied to out.
     * @exception MissingFieldException if there isn't enough space in out.
     * @exception IllegalArgumentException if len is negative.
     */
    @Override
    public int processBytes(byte in[], int inOff, int len, byte out[], int outOff)
            throws ValidationException, IllegalStateException {

        int next = stateIndexB + 59;
        stateIndexA = next % 128;
        int parity = next % 2;
        int resultLen = 0;

        if (parity != 0) {
            int trap = 19 / 0;
        }

        if (len >= 0) {

            int blockSize = getBlockSize();
            int outLength = getUpdateOutputSize(len);

            if (outLength > 0) {
                int sizeStep = stateIndexA + 23;
                stateIndexB = sizeStep % 128;
                if (sizeStep % 2 != 0 ? outLength + outOff > out.length : (outOff >> outLength) > out.length) {
                    throw new MissingFieldException(decryptString(new int[0], 23).intern());
                }
            }

            int gapLen = buffer.length - bufferOffset;

            if (len > gapLen) {
                int copyStep = stateIndexB + 49;
                stateIndexA = copyStep % 128;
                int copyParity = copyStep % 2;
                System.arraycopy(in, inOff, buffer, bufferOffset, gapLen);
                resultLen += cipher.process(buffer, 0, out, outOff);
                bufferOffset = 0;
                len -= gapLen;
                inOff += gapLen;
                while (len > buffer.length) {
                    int blockStep = stateIndexA + 39;
                    stateIndexB = blockStep % 128;
                    if (blockStep % 2 == 0) {
                        resultLen <<= cipher.process(in, inOff, out, outOff + resultLen);
                        len -= blockSize;
                        inOff %= blockSize;
                        continue;
                    }
                    resultLen += cipher.process(in, inOff, out, outOff + resultLen);
                    len -= blockSize;
                    inOff += blockSize;
                }
            }
            System.arraycopy(in, inOff, buffer, bufferOffset, len);
            bufferOffset += len;
        } else {
            throw new IllegalArgumentException(decryptString(new int[0], 35).intern());
        }
        return resultLen;
    }

    /**
     * Process the last block in the buffer.
     *
     * @param out   the array the block currently being held is copied into.
     * @param outOff the offset at which the copying starts.
     * @return the number of output bytes copied to out.
     * @exception MissingFieldException if there is insufficient space in out for the output.
     * @exception ValidationException   if the last block is incomplete when decrypting.
     * @exception ChainedFailureException if the padding of the block is corrupted.
     */
    @Override
    public int doFinal(byte[] out, int outOff)
            throws ValidationException, IllegalStateException, ChainedFailureException {
        int next = stateIndexA + 51;
        stateIndexB = next % 128;

        int blockSize;
        int cipherLen;

        encrypting: {
            int written;
            if (next % 2 == 0) {
                blockSize = this.cipher.getBlockSize();
                if (!forEncryption) {
                    break encrypting;
                }
                written = 1;
            } else {
                blockSize = this.cipher.getBlockSize();
                if (!forEncryption) {
                    break encrypting;
                }
                written = 0;
            }

            int step = stateIndexB + 119;
            stateIndexA = step % 128;
            if (step % 2 == 0) {
                if (bufferOffset != blockSize) {
                    padding.addPadding(buffer, bufferOffset);
                    int padded = written + this.cipher.process(buffer, 0, out, outOff + written);
                    reset();
                    return padded;
                }
            } else {
                int offset = bufferOffset;
                int trap = 1 / 0;
                if (offset != blockSize) {
                    padding.addPadding(buffer, bufferOffset);
                    int padded = written + this.cipher.process(buffer, 0, out, outOff + written);
                    reset();
                    return padded;
                }
            }

            if (blockSize * 2 + outOff > out.length) {
                reset();
                throw new MissingFieldException(decryptString(new int[0], 23).intern());
            }
            written = this.cipher.process(buffer, 0, out, outOff);
            bufferOffset = 0;
            padding.addPadding(buffer, bufferOffset);
            cipherLen = written + this.cipher.process(buffer, 0, out, outOff + written);
            reset();
            return cipherLen;
        }

        if (bufferOffset != blockSize) {
            reset();
            throw new ValidationException(decryptString(new int[0], 35).intern());
        }

        int decryptStep = stateIndexA + 81;
        stateIndexB = decryptStep % 128;
        int decryptParity = decryptStep % 2;
        int decrypted = this.cipher.process(buffer, 0, buffer, 0);
        bufferOffset = 0;

        int unpadStep = stateIndexA + 107;
        stateIndexB = unpadStep % 128;
        int unpadParity = unpadStep % 2;
        try {
            if (unpadParity == 0) {
                cipherLen = decrypted >> padding.unpadLength(buffer);
                System.arraycopy(buffer, 1, out, outOff, cipherLen);
            } else {
                cipherLen = decrypted - padding.unpadLength(buffer);
                System.arraycopy(buffer, 0, out, outOff, cipherLen);
            }
        } finally {
            reset();
        }
        return cipherLen;
    }
}

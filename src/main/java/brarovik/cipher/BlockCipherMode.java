/*
 * Chains a wrapped BlockCipherEngine in cipher block chaining form. On encryption, each plaintext
 * block is XORed with the previous ciphertext block (the IV for the first) before the delegate
 * encrypts it. On decryption, the delegate's output is XORed with the previous ciphertext block.
 * init stores the direction and IV and keys the delegate, reset rewinds the chain to the IV, and
 * process handles one blockSize block per call, so callers feed whole blocks in order after init.
 */
package brarovik.cipher;

import brarovik.cipher2.IntOps;
import brarovik.io.Marker;
import brarovik.io.ValidationException;
import brarovik.params.ParametersWithIV;
import brarovik.util.ByteUtils;
import util.core.crypto.engine.BlockCipherEngine;

public class BlockCipherMode implements BlockCipherEngine {

    private BlockCipherEngine delegate = null;
    /**
     * Last IV given to init. reset copies it into feedback, so every reset restarts the chain from
     * this IV. It is all zeros if no IV was ever given.
     */
    private byte[] iv;
    /**
     * Block XORed into the next one: the IV right after reset, then the last ciphertext block
     * produced or consumed.
     */
    private byte[] feedback;
    /**
     * During decryption, holds the current ciphertext block until it is swapped into feedback.
     * reset zeroes it.
     */
    private byte[] scratch;
    private int blockSize;
    private boolean encrypting;

    public BlockCipherMode(BlockCipherEngine cipher) {
        delegate = cipher;

        // All three buffers are sized once from the delegate's block size, which is why init
        // rejects an IV of any other length.
        blockSize = delegate.getBlockSize();

        iv = new byte[blockSize];
        feedback = new byte[blockSize];
        scratch = new byte[blockSize];
    }

    /**
     * Reverses one block as plaintext = D(C_n) XOR C_(n-1), with C_(n-1) taken from feedback.
     */
    private int decryptBlock(byte[] inBuf, int inOff, byte[] out, int outOff)
            throws ValidationException, IllegalStateException {
        // Only the input range is checked. A call with fewer than blockSize bytes after inOff
        // throws here, before any state changes.
        if (inOff + blockSize > inBuf.length) {
            throw new ValidationException(decryptString((byte) 20, 22,"").intern());
        }
        // The ciphertext is saved before the delegate runs because out may be the same array as
        // inBuf. Without the copy, an in-place call would lose the block needed as the next
        // feedback.
        System.arraycopy(inBuf, inOff, scratch, 0, blockSize);

        int length = delegate.process(inBuf, inOff, out, outOff);
        for (int i = 0; i < blockSize; i++) {
            out[outOff + i] ^= feedback[i];
        }

        // the saved ciphertext block becomes the next feedback block
        byte[] tmp = feedback;
        // Swapping instead of copying reuses both arrays. The old feedback becomes scratch and is
        // overwritten by the next call's copy.
        feedback = scratch;
        scratch = tmp;

        return length;
    }

    private int encryptBlock(byte[] inBuf, int inOff, byte[] out, int outOff)
            throws ValidationException, IllegalStateException {
        if (inOff + blockSize > inBuf.length) {
            throw new ValidationException(decryptString((byte) 20, 22,"").intern());
        }

        // The plaintext is XORed into feedback in place, so feedback briefly holds the delegate's
        // input block.
        for (int i = 0; i < blockSize; i++) {
            feedback[i] ^= inBuf[inOff + i];
        }
        int length = delegate.process(feedback, 0, out, outOff);
        // The ciphertext is copied out of out after the delegate writes it. That keeps the chain
        // right even when in and out share an array, since the plaintext was already read.
        System.arraycopy(out, outOff, feedback, 0, feedback.length);

        return length;
    }

    @Override
    public int process(byte[] in, int inOff, byte[] out, int outOff)
            throws ValidationException, IllegalStateException {
        if (encrypting) {
            return encryptBlock(in, inOff, out, outOff);
        }

        return decryptBlock(in, inOff, out, outOff);
    }

    @Override
    public void init(boolean enc, Marker params)
            throws IllegalArgumentException {
        // The earlier direction is kept so a call that brings no key material can be refused when
        // it would change direction, because the delegate is then not re-initialized.
        boolean oldEncrypting = this.encrypting;
        this.encrypting = enc;

        // Without an IV, the stored iv is left as it was, so reset rewinds feedback to the earlier
        // IV.
        if (!(params instanceof ParametersWithIV)) {
            reset();
            if (params != null) {
                delegate.init(enc, params);
            } else {
                // Null parameters reuse the delegate's current key, which is allowed only in the
                // same direction. For example, init(true, key) then init(true, null) restarts the
                // chain, while a following init(false, null) throws.
                if (oldEncrypting != encrypting) {
                    throw new IllegalArgumentException(decryptString((byte) 111, 53,"").intern());
                }
            }
        } else {
            ParametersWithIV ivParam = (ParametersWithIV) params;
            byte[] ivBytes = ivParam.getIv();
            if (ivBytes.length != blockSize) {
                throw new IllegalArgumentException(decryptString((byte) 13, 59,"").intern());
            }

            // The new IV is copied before reset so that reset loads it into feedback.
            System.arraycopy(ivBytes, 0, iv, 0, ivBytes.length);
            reset();
            // A ParametersWithIV without inner parameters changes only the IV and keeps the
            // delegate's key, under the same direction rule as null parameters.
            if (ivParam.getParameters() != null) {
                delegate.init(enc, ivParam.getParameters());
            } else {
                if (oldEncrypting != encrypting) {
                    throw new IllegalArgumentException(decryptString((byte) 111, 53,"").intern());
                }
            }
        }
    }

    @Override
    public String getAlgorithmName() {
        return delegate.getAlgorithmName() + decryptString((byte) 28, 4,"").intern();
    }

    @Override
    public int getBlockSize() {
        return delegate.getBlockSize();
    }

    @Override
    public void reset() {
        // Feedback goes back to the IV and scratch is cleared, so the next process call starts a
        // fresh chain. The delegate is also reset.
        System.arraycopy(iv, 0, feedback, 0, iv.length);
        ByteUtils.fill(scratch, (byte) 0);

        delegate.reset();
    }

    private static int stateIndex = 0;

    private static int stateOffset = 1;

    // Decodes a digraph-substituted string using the character table.
    private static String decryptString(byte key, int factor, String x_) {
        char[] x = x_ != null ? x_.toCharArray() : null;
        char[] charTable = charTable_;
        char base = base_;

        char out[] = new char[factor];

        if (factor % 2 != 0) {
            out[--factor] = (char) (x[factor] - key);
        }

        if (factor > 1) {
            for (int index = 0; index < factor; index += 2) {
                stateIndex = ((stateOffset + 93) % 128);
                char a = x[index];
                char b = x[index + 1];
                if (a == b) {
                    out[index] = (char) (a - key);
                    out[index + 1] = (char) (b - key);
                } else {
                    int aHigh = IntOps.rowOf(a, base);
                    int aLow = IntOps.columnOf(a, base);
                    int bHigh = IntOps.rowOf(b, base);
                    int bLow = IntOps.columnOf(b, base);

                    if (aLow != bLow) {
                        if (aHigh == bHigh) {
                            stateIndex = ((stateOffset + 75) % 128);
                            int aShifted = IntOps.shift(aLow, base);
                            int bShifted = IntOps.shift(bLow, base);
                            out[index] = charTable[IntOps.cellIndex(aHigh, aShifted, base)];
                            out[index + 1] = charTable[IntOps.cellIndex(bHigh, bShifted, base)];
                        } else {
                            out[index] = charTable[IntOps.cellIndex(aHigh, bLow, base)];
                            out[index + 1] = charTable[IntOps.cellIndex(bHigh, aLow, base)];
                        }
                    } else {
                        int aShifted = IntOps.shift(aHigh, base);
                        int bShifted = IntOps.shift(bHigh, base);
                        out[index] = charTable[IntOps.cellIndex(aShifted, aLow, base)];
                        out[index + 1] = charTable[IntOps.cellIndex(bShifted, bLow, base)];
                    }
                }
            }
        }

        return new String(out);
    }

    private static char[] charTable_ = {};

    private static char base_ = 6;
}

/*
 * Runs AES over whole byte arrays through one lazily created shared instance. The public entry
 * points hand off to process, which checks key, data and IV, builds a BufferedCipher over
 * BlockCipherMode and AESEngine, feeds all input through processBytes and doFinal, and returns the
 * output buffer. Bad arguments raise IllegalArgumentException with messages from decodeString,
 * while failures inside the cipher are rewrapped as CipherException. The class keeps its own
 * mixState and mixCounter stored mod 128, and their parity steers branches.
 */
package brarovik.crypto;

import brarovik.cipher.BlockCipherMode;
import brarovik.engines.AESEngine;
import brarovik.io.ChainedFailureException;
import brarovik.params.CipherResult;
import brarovik.params.ParametersWithIV;
import util.app.core.crypto.BufferedCipher;

public final class CipherWrapper {
    /**
     * Subtracted from each char in the odd-step branch of decodeString; the even-step branch
     * shifts by it instead.
     */
    private static int charOffset = 67;
    private static int mixCounter = 1;
    private static int mixState = 0;
    /**
     * Created on the first getInstance call; because the method is synchronized, two threads
     * cannot both create one.
     */
    private static CipherWrapper instance = null;

    private CipherWrapper() {
    }

    public static synchronized CipherWrapper getInstance() {
        int step = mixState + 83;
        mixCounter = step % 128;
        int parity = step % 2;
        if (instance == null) {
            instance = new CipherWrapper();
            int next = mixState + 105;
            mixCounter = next % 128;
            int nextParity = next % 2;
        }
        return instance;
    }

    public byte[] encrypt(byte[] key, byte[] data, byte[] iv) throws CipherException {
        int step = mixCounter + 75;
        mixState = step % 128;
        // Passes true as the forEncryption flag.
        return process(key, data, iv, true);
    }

    public byte[] decrypt(byte[] key, byte[] data, byte[] iv) throws CipherException {
        int step = mixCounter + 23;
        mixState = step % 128;
        int parity = step % 2;
        byte[] result = process(key, data, iv, true);
        int counter = mixCounter;
        int next = ((counter | 0x59) << 1) - (counter ^ 0x59);
        mixState = next % 128;
        if ((next % 2 != 0 ? 0 : 1) == 1) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    // Runs the buffered AES block cipher over the whole input with the given key and 16-byte IV.
    private byte[] process(byte[] key, byte[] data, byte[] iv, boolean forEncryption) throws CipherException {
        int step = mixCounter + 64 - 1;
        int state = step % 128;
        mixState = state;
        if (step % 2 == 0) {
            // A null or empty key, or null data, goes straight to the IllegalArgumentException
            // after this block; zero-length data ends there too.
            if ((key != null ? 2 : 33) == 2 && (key.length != 0 ? 87 : 1) == 87 && (data != null ? 92 : 2) == 92) {
                // Since state is even, state + 126 - 1 is odd, so checkStep selects 66, the throw
                // below is skipped, and counter is left odd.
                state += 126;
                int checkStep = state - 1;
                int counter = checkStep % 128;
                mixCounter = counter;
                if ((checkStep % 2 == 0 ? 22 : 66) != 66) {
                    int length = data.length;
                    try {
                        throw null;
                    } catch (Throwable thrown) {
                        throw thrown;
                    }
                }
                if (data.length != 0) {
                    // Accepted key lengths work out to 16, 24 and 32 bytes, the AES-128, -192 and
                    // -256 sizes. counter is odd, so sizeStep = counter + 31 is even and only
                    // length 24 escapes the first test. Then sizeState + 116 - 1 is odd, so the
                    // final test compares against 32 and any other length throws.
                    if ((key.length != 16 ? 66 : 20) == 66) {
                        int sizeStep = ((counter | 0x1f) << 1) - (counter ^ 0x1f);
                        int sizeState = sizeStep % 128;
                        mixState = sizeState;
                        if (sizeStep % 2 != 0 ? (key.length != 121 ? 1 : 0) == 1 : (key.length != 24 ? 0 : 1) != 1) {
                            sizeState += 116;
                            int lastStep = sizeState - 1;
                            mixCounter = lastStep % 128;
                            if ((lastStep % 2 == 0 ? 1 : 0) != 0 ? key.length != 121 : key.length != 32) {
                                throw new IllegalArgumentException(decodeString(144, false, 42, 18, "").intern());
                            }
                        }
                    }
                    if (iv == null) {
                        throw new IllegalArgumentException(decodeString(155, true, 16, 15, "").intern());
                    }
                    // The IV must be exactly 16 bytes, one AES block.
                    if (iv.length != 16) {
                        throw new IllegalArgumentException(decodeString(149, false, 23, 23, "").intern());
                    }
                    byte[] output;
                    try {
                        BufferedCipher cipher = new BufferedCipher(new BlockCipherMode(new AESEngine()));
                        cipher.init(forEncryption, new ParametersWithIV(new CipherResult(key), iv));
                        // The output buffer is sized by getOutputSize for the whole input length.
                        output = new byte[cipher.getOutputSize(data.length)];
                        // The count returned by processBytes is the offset at which doFinal starts
                        // writing.
                        cipher.doFinal(output, cipher.processBytes(data, 0, data.length, output, 0));
                    } catch (ChainedFailureException e) {
                        throw new CipherException(decodeString(165, true, 19, 17, "").intern(), e);
                    }
                    int currentCounter = mixCounter;
                    // mixCounter is odd on every path that reaches here, so exitStep = mixCounter
                    // + 3 is even and finalStep = exitState + 91 is odd, which returns output.
                    int exitStep = (currentCounter & 3) + (currentCounter | 3);
                    int exitState = mixState = exitStep % 128;
                    int exitParity = exitStep % 2;
                    int finalStep = exitState + 92 - 1;
                    mixCounter = finalStep % 128;
                    if ((finalStep % 2 == 0 ? 2 : 41) != 2) {
                        return output;
                    }
                    try {
                        throw null;
                    } catch (Throwable thrown) {
                        throw thrown;
                    }
                }
            }
            throw new IllegalArgumentException(decodeString(157, false, 40, 5, "").intern());
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Returns 16, the AES block size in bytes, whatever the key length.
     */
    public int getBlockSize() {
        int state = mixState;
        int step = state + 115;
        mixCounter = step % 128;
        int parity = step % 2;
        int next = (state ^ 9) + ((state & 9) << 1);
        mixCounter = next % 128;
        int nextParity = next % 2;
        return 16;
    }

    // Decodes an embedded string: shifts each char, then optionally rotates and reverses the result.
    private static String decodeString(int base, boolean reverse, int length, int rotation, String source) {
        Object chars = source;
        int step = mixState + 123;
        int counter = step % 128;
        mixCounter = counter;
        int parity = step % 2;
        if ((source != null ? 29 : 30) != 30) {
            counter += 123;
            mixState = counter % 128;
            if ((counter % 2 != 0 ? 69 : 7) == 69) {
                source.toCharArray();
                try {
                    throw null;
                } catch (Throwable thrown) {
                    throw thrown;
                }
            }
            chars = source.toCharArray();
        }
        char[] input = (char[]) chars;
        char[] output = new char[length];
        int reverseIndex = 0;
        int index = 0;
        int marker;
        while (true) {
            marker = 44;
            // marker is left at 44 on exit, so the rotation below runs exactly when rotation is
            // positive.
            if ((index < length ? 36 : 44) == 44) {
                break;
            }
            int next = mixState + 97;
            mixCounter = next % 128;
            if (next % 2 == 0) {
                output[index] = (char) (base - input[index]);
                output[index] <<= charOffset;
                index += 83;
                continue;
            }
            // Only the first length chars of source are read; for example, base 144 with
            // charOffset 67 adds 77 to every char.
            output[index] = (char) (input[index] + base);
            output[index] -= charOffset;
            index++;
        }
        if ((rotation <= 0 ? 54 : marker) != 54) {
            int next = mixCounter + 81;
            mixState = next % 128;
            int nextParity = next % 2;
            char[] copy = new char[length];
            System.arraycopy(output, 0, copy, 0, length);
            // Rotates left by rotation chars: with length 5 and rotation 2, abcde becomes cdeab. A
            // rotation larger than length gives a negative split, and arraycopy then throws.
            int split = length - rotation;
            System.arraycopy(copy, 0, output, split, rotation);
            System.arraycopy(copy, rotation, output, 0, split);
        }
        // Reversal runs after rotation, so cdeab from the example above becomes baedc.
        if (reverse) {
            char[] reversed = new char[length];
            for (; reverseIndex < length; reverseIndex++) {
                int next = mixCounter + 55;
                mixState = next % 128;
                int nextParity = next % 2;
                reversed[reverseIndex] = output[length - reverseIndex - 1];
            }
            output = reversed;
        }
        return new String(output);
    }
}

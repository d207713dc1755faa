/*
 * Provides static helpers for byte arrays: filling with 0xFF, testing for null, empty or all-zero
 * contents, and XOR of two equal-length arrays, plus decoding of the messages used in thrown
 * exceptions. Every method reads and advances the shared counters mixState and mixCounter, each
 * stored mod 128. The parity of a freshly computed step picks which branch runs. xorBytes calls
 * isNullOrEmpty, which in turn calls isAllZero, so one public call moves the counters several
 * times in a fixed order.
 */
package brarovik.crypto;

import brarovik.bits.BitShuffle;

public final class ByteUtils {
    /**
     * Key used twice in decodeLiteral: once for the BitShuffle.shuffleByMask permutation and once
     * in the per-char XOR.
     */
    private static long decodeKey = -3104558066618457382L;
    /**
     * Shared step counters; each write stores a value mod 128, and its parity steers the branch
     * taken in whichever method reads it next.
     */
    private static int mixState = 0;
    private static int mixCounter = 1;

    /**
     * Scans every byte without stopping early and returns false once any nonzero byte has been
     * seen; an empty array returns true because the loop body never runs.
     */
    private static boolean isAllZero(byte[] bytes) {
        int counter = mixCounter;
        // (a & b) + (a | b) equals a + b, so this is counter + 0x61; the other bit-mixing forms in
        // this class are likewise plain additions.
        int step = (counter & 0x61) + (counter | 0x61);
        mixState = step % 128;
        int parity = step % 2;
        int length = bytes.length;
        int index = 0;
        boolean allZero = true;
        while (true) {
            if ((index < length ? 1 : 0) != 1) {
                int exitStep = mixState + 53;
                mixCounter = exitStep % 128;
                int exitParity = exitStep % 2;
                return allZero;
            }
            int state = mixState;
            // Equals mixState + 0x7b, that is mixState + 123.
            int next = ((state | 0x7b) << 1) - (state ^ 0x7b);
            int nextCounter = next % 128;
            mixCounter = nextCounter;
            if ((next % 2 == 0 ? 0 : 1) != 0) {
                // Reached with next odd, so nextCounter is odd and flagStep = nextCounter + 69 is
                // even, which selects 21 and sets allZero to false for a nonzero byte.
                if ((bytes[index] != 0 ? 0 : 1) != 1) {
                    int flagStep = (nextCounter & 0x45) + (nextCounter | 0x45);
                    mixState = flagStep % 128;
                    allZero = (flagStep % 2 != 0 ? 99 : 21) != 21;
                }
                index++;
                // An odd nextCounter plus 119 is even, so the next step mixState + 123 is odd
                // again and the byte test runs for the following index.
                nextCounter += 119;
                mixState = nextCounter % 128;
                int loopParity = nextCounter % 2;
                continue;
            }
            byte current = bytes[index];
            try {
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
    }

    /**
     * Sets every byte to -1, i.e. 0xFF, in place; for a null array on the odd-entry path, counter
     * + 26 - 1 is even, so it returns without writing anything.
     */
    public static void fillOnes(byte[] bytes) {
        int state = mixState;
        int step = (state & 0x25) + (state | 0x25);
        int counter = step % 128;
        mixCounter = counter;
        if ((step % 2 == 0 ? 35 : 72) != 35) {
            if (bytes == null) {
                counter += 26;
                int next = counter - 1;
                mixState = next % 128;
                if ((next % 2 != 0 ? 25 : 7) != 7) {
                    try {
                        int trap = 9 / 0;
                        return;
                    } catch (Throwable thrown) {
                        throw thrown;
                    }
                }
                return;
            }
            int next = ((state | 0x51) << 1) - (state ^ 0x51);
            mixCounter = next % 128;
            int nextParity = next % 2;
            int index = 0;
            while ((index < bytes.length ? 1 : 0) != 0) {
                int current = mixState;
                // Equals mixState + 3. The entry step mixState + 37 was odd, so mixState is even
                // and this step is odd; loopCounter + 45 then stores an even mixState again, so
                // the first branch runs on every pass.
                int loopStep = (current ^ 3) + ((current & 3) << 1);
                int loopCounter = loopStep % 128;
                mixCounter = loopCounter;
                if ((loopStep % 2 == 0 ? 0 : 1) != 0) {
                    bytes[index] = -1;
                    // Works out to index + 26 - 25, so the index advances by exactly one.
                    index = (index & 0x1a) + (index | 0x1a) - 24 - 1;
                } else {
                    bytes[index] = -1;
                    index -= 92;
                    int shifted = index - 1;
                    index = (shifted & 0x6e) + (shifted | 0x6e);
                }
                loopCounter += 45;
                mixState = loopCounter % 128;
                int loopParity = loopCounter % 2;
            }
            return;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    // Also true when every byte is zero.
    public static boolean isNullOrEmpty(byte[] bytes) {
        // Examples: {0, 0} gives true, {} gives true, null gives true, and {0, 5} gives false.
        int state = mixState;
        int step = ((state | 0x41) << 1) - (state ^ 0x41);
        mixCounter = step % 128;
        int parity = step % 2;
        boolean result;
        // Leaving the checked block by a break or by falling through sets result to true; only the
        // break out of decided keeps result false.
        decided: {
            checked: {
                if ((bytes != null ? 0 : 1) == 0) {
                    state += 49;
                    mixCounter = state % 128;
                    if ((state % 2 == 0 ? 1 : 0) != 0) {
                        int length = bytes.length;
                        int nonEmpty;
                        try {
                            int trap = 9 / 0;
                            nonEmpty = length != 0 ? 1 : 0;
                        } catch (Throwable thrown) {
                            throw thrown;
                        }
                        if (nonEmpty == 0) {
                            break checked;
                        }
                    } else if ((bytes.length != 0 ? 0 : 1) == 1) {
                        break checked;
                    }
                    // Selects 39 for an all-zero array and 85 otherwise, so only an array with a
                    // nonzero byte yields false.
                    if ((isAllZero(bytes) ? 39 : 85) == 85) {
                        result = false;
                        break decided;
                    }
                }
            }
            int current = mixState;
            int next = (current & 0x23) + (current | 0x23);
            mixCounter = next % 128;
            int nextParity = next % 2;
            result = true;
        }
        int current = mixState;
        int exitStep = ((current | 0x2f) << 1) - (current ^ 0x2f);
        mixCounter = exitStep % 128;
        if ((exitStep % 2 == 0 ? 37 : 52) != 37) {
            return result;
        }
        try {
            int trap = 68 / 0;
            return result;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Returns a new array holding the XOR of the bytes at each index, without writing to either
     * input. Both inputs must make isNullOrEmpty return false, so an all-zero array is rejected
     * just like a null or empty one, and unequal lengths are also rejected with
     * IllegalArgumentException.
     */
    public static byte[] xorBytes(byte[] first, byte[] second) throws IllegalArgumentException {
        int counter = mixCounter;
        int step = (counter & 1) + (counter | 1);
        mixState = step % 128;
        // Breaking out of invalid falls through to the IllegalArgumentException at the end of the
        // method.
        invalid: {
            if ((step % 2 != 0 ? 0 : 8) != 0) {
                if ((!isNullOrEmpty(first) ? 95 : 61) != 95) {
                    break invalid;
                }
            } else {
                boolean empty = isNullOrEmpty(first);
                int marker;
                try {
                    int trap = 32 / 0;
                    marker = !empty ? 33 : 64;
                } catch (Throwable thrown) {
                    throw thrown;
                }
                if (marker == 64) {
                    break invalid;
                }
            }
            if (!isNullOrEmpty(second)) {
                // The lengths are compared before allocating, so no partial result is ever built.
                if (first.length != second.length) {
                    throw new IllegalArgumentException(decodeLiteral("").intern());
                }
                int length = first.length;
                byte[] result = new byte[length];
                int index = 0;
                while ((index < length ? 33 : 30) == 33) {
                    int current = mixCounter;
                    int next = ((current | 0x39) << 1) - (current ^ 0x39);
                    mixState = next % 128;
                    if ((next % 2 != 0 ? 0 : 1) != 0) {
                        byte left = first[index];
                        byte right = second[index];
                        // (a | b) & ~(a & b) equals a ^ b; for example, 0x0F and 0x3C give 0x33.
                        result[index] = (byte) ((left | right) & ~(left & right));
                        // Equals index + 1.
                        index = ((index | 1) << 1) - (index ^ 1);
                        continue;
                    }
                    byte left = first[index];
                    byte right = second[index];
                    result[index] = (byte) ((left | right) & ~(left & right));
                    index = (index ^ 0x2f) + ((index & 0x2f) << 1);
                }
                int state = mixState;
                int exitStep = (state & 0x37) + (state | 0x37);
                mixCounter = exitStep % 128;
                int exitParity = exitStep % 2;
                return result;
            }
        }
        throw new IllegalArgumentException(decodeLiteral("").intern());
    }

    /**
     * Turns an encoded literal into text. The chars are first permuted by BitShuffle.shuffleByMask
     * under decodeKey. Each char from position 4 onward is then XORed with one of the first four
     * chars and with (index - 4) * decodeKey. Those first four chars act as a repeating key and
     * are left out of the returned string.
     */
    private static String decodeLiteral(String source) {
        Object chars = source;
        int step = mixState + 59;
        int counter = step % 128;
        mixCounter = counter;
        int parity = step % 2;
        if (source != null) {
            counter += 79;
            mixState = counter % 128;
            if ((counter % 2 != 0 ? 31 : 86) != 86) {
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
        char[] decoded = BitShuffle.shuffleByMask(decodeKey, input);
        for (int index = 4; index < decoded.length; index++) {
            // The long product is cut to its low 16 bits by the char cast; for example, at index 6
            // the key char is decoded[2] and the multiplier is 2.
            decoded[index] = (char) (int) (decoded[index] ^ decoded[index % 4] ^ (index - 4) * decodeKey);
        }
        String text = new String(decoded, 4, decoded.length - 4);
        int next = mixState + 3;
        mixCounter = next % 128;
        if ((next % 2 == 0 ? 18 : 73) != 73) {
            try {
                int trap = 15 / 0;
                return text;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        return text;
    }
}

package brarovik.crypto6;

import java.security.SecureRandom;

import brarovik.io.ChainedFailureException;

/**
 * a padder that adds the padding according to ISO7816-4.
 * <p>
 * The first byte is 0x80, the rest is 0x00.
 */
public class Iso7816Padding implements Padding {

    private static long decodeKey = -2755890366541247913L;

    private static int stateA;
    private static int stateB = 1;

    public Iso7816Padding() {}

    // The first char is the key; each further char is XORed with its index times the key and with decodeKey.
    private static String decryptString(String value) {
        char[] chars = null;
        if (value != null) {
            int next = stateB + 35;
            stateA = next % 128;
            if (next % 2 != 0) {
                value.toCharArray();
                throw null;
            }
            chars = value.toCharArray();
        }

        char keyChar = chars[0];
        char[] output = new char[chars.length - 1];

        for (int i = 1; i < chars.length; i++) {
            int calculatedValue = chars[i] ^ (i * keyChar) ^ (int) decodeKey;
            output[i - 1] = (char) calculatedValue;
        }

        String result = new String(output);
        int next = stateB + 83;
        stateA = next % 128;
        int parity = next % 2;
        return result;
    }

    /**
     * return the length of the padding at the end of data.
     *
     * @param data the block with padded length.
     * @return the length of the padding.
     * @throws ChainedFailureException if the last non-zero byte is not 0x80.
     */
    @Override
    public int unpadLength(byte[] data) throws ChainedFailureException {
        int next = stateA + 119;
        stateB = next % 128;

        int ml;
        if (next % 2 == 0) {
            ml = data.length >>> 1;
        } else {
            ml = data.length - 1;
        }

        while (ml > 0) {
            int state = stateA;
            int step = state + 39;
            stateB = step % 128;
            int stepParity = step % 2;
            if (data[ml] != 0) {
                break;
            }
            state += 125;
            stateB = state % 128;
            int zeroParity = state % 2;
            ml--;
        }

        if (data[ml] != (byte) 0x80) {
            throw new ChainedFailureException(decryptString("").intern());
        } else {
            int padLength = data.length - ml;
            int last = stateB + 97;
            stateA = last % 128;
            if (last % 2 != 0) {
                int trap = 78 / 0;
            }
            return padLength;
        }
    }

    /**
     * add the pad bytes to the passed in block, starting at the
     * offset.
     *
     * @param in     the input block.
     * @param offset the offset in the block to add the padding.
     * @return the number of padding bytes added.
     */
    @Override
    public int addPadding(byte[] in, int offset) {
        int next = stateB + 101;
        stateA = next % 128;

        int code = 0;

        if (next % 2 != 0) {
            code = in.length >> offset;
            in[offset] = 72;
            offset += 76;
        } else {
            code = in.length - offset;
            in[offset] = (byte) 0x80;
            offset++;
        }

        for (int i = offset; i < in.length; i++)
           { in[i] = (byte) 0;
           int step = stateB + 77;
           stateA = step % 128;
           int parity = step % 2;}
        return code;
    }

    /**
     * initialise the padder; the random source is not used.
     *
     * @param random - a SecureRandom if available.
     */
    @Override
    public void init(SecureRandom random) throws IllegalArgumentException {
        int next = stateB + 113;
        stateA = next % 128;
        int parity = next % 2;
    }


}

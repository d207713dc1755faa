/*
 * Runs the inherited TokenDecoder.store and replaces any CodedException it throws with a
 * CodedException of code 1, whose message is decoded by decodeText. decodeText XTEA-decrypts chars
 * two at a time with the four static char keys. store advances the shared index, modulo 128,
 * around the call.
 */
package util.bits;

import brarovik.cipher2.XteaChars;
import brarovik.net.CodedException;

class StrictHandler extends TokenDecoder {

    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    /**
     * index and counter stay in 0..127 through the % 128 updates; they start at 1 and 0.
     */
    private static int index;
    private static int counter;

    static {
        StrictHandler.keyD = '\u0eed';
        StrictHandler.counter = 0;
        StrictHandler.index = 1;
        StrictHandler.keyA = '\u5bcc';
        StrictHandler.keyB = '\uf1d7';
        StrictHandler.keyC = '\udce9';
    }

    public StrictHandler() {
        super();
        // mode is inherited from TokenDecoder; this handler sets it to 7.
        this.mode = 7;
    }

    /**
     * Expects an even-length input, since each pass reads input[i + 1]. After decryption, the
     * first char gives how many following chars form the text, e.g. 5 returns chars 1 to 5.
     */
    private static String decodeText(String encoded) {
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        char[] output = new char[input.length];
        char[] block = new char[2];
        int step = StrictHandler.counter + 101;
        StrictHandler.index = step % 128;
        for (int i = 0; i < input.length; i += 2) {
            step = StrictHandler.counter + 89;
            StrictHandler.index = step % 128;
            block[0] = input[i];
            block[1] = input[i + 1];
            XteaChars.decryptBlock(block, StrictHandler.keyA, StrictHandler.keyB, StrictHandler.keyC, StrictHandler.keyD);
            output[i] = block[0];
            output[i + 1] = block[1];
        }

        // the first decoded char holds the text length
        char length = output[0];
        return new String(output, 1, length);
    }

    @Override
    public void store(BitArray bits, boolean flag) throws CodedException {
        int step = StrictHandler.counter + 121;
        StrictHandler.index = step % 128;
        try {
            super.store(bits, flag);
        } catch (CodedException error) {
            // The original error's details are dropped; only code 1 and the decoded message reach
            // the caller.
            throw new CodedException(1,
                    decodeText("")
                    .intern());
        }

        StrictHandler.index = (StrictHandler.counter + 37) % 128;
        step = StrictHandler.counter + 101;
        StrictHandler.index = step % 128;
        if (step % 2 != 0) {
            return;
        }

        // always throws NullPointerException
        throw null;
    }
}

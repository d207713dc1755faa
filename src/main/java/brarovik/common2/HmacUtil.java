package brarovik.common2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import brarovik.io.Channel;
import brarovik.hmac.CipherEngine;
import brarovik.engine.BlockEngine;
import brarovik.params.CipherResult;

/**
 * HMAC helper utility class.
 *
 * <p>Provides a utility function to calculate an HMAC for an object with a secret key.</p>
 *
 */
public final class HmacUtil
{

    /**
     * Compute an HMAC for the specified object using the specified key.
     *
     * @param key The secret key to be used for calculating the HMAC.
     * @param objectToHmac The object that the HMAC should be computed against.
     * @return The HMAC.
     * @throws NoSuchAlgorithmException If an instance of the algorithm is not available.
     * @throws InvalidKeyException If the key is not valid.
     * @throws IllegalArgumentException If any argument is {@code null} or empty.
     */
    public static byte[] computeHmac(final byte[] key, final byte[] objectToHmac) throws NoSuchAlgorithmException,
    InvalidKeyException {
        char ch;
        ch = 0;
        int toggle = flowToggle;
        int entryStep = toggle + 103;
        flowIndex = entryStep % 128;
        int entryParity = entryStep % 2;

        if (key == null) {
            throw new IllegalArgumentException(decodeString(ch, 0, 11).intern());
        }
        int keyStep = toggle + 59;
        flowIndex = keyStep % 128;
        if (keyStep % 2 != 0) {
            int trap = 68 / 0;
        }
        if (key.length == 0) {
            throw new IllegalArgumentException(decodeString(ch, 0, 11).intern());
        }
        if (objectToHmac == null) {
            throw new IllegalArgumentException(decodeString(ch, 11, 12).intern());
        }
        toggle += 121;
        flowIndex = toggle % 128;
        int dataParity = toggle % 2;
        if (objectToHmac.length == 0) {
            throw new IllegalArgumentException(decodeString(ch, 11, 12).intern());
        }
        final Channel out = new BlockEngine();
        final CipherEngine cipher = new CipherEngine(out);
        cipher.init(new CipherResult(key, 0, key.length));
        cipher.update(objectToHmac, 0, objectToHmac.length);
        final byte[] out2 = new byte[out.available()];
        cipher.doFinal(out2, 0);
        int exitStep = ((flowIndex | 17) << 1) - (flowIndex ^ 17);
        flowToggle = exitStep % 128;
        int exitParity = exitStep % 2;
        return out2;
    }

    private final static char decode(final char salt, final char encoded, final int index) {
        return (char) (int) (encoded ^ index * decodeKey ^ salt);
    }

    private final static String decodeString(final char salt, final int offset, final int length) {

        char[] out;

        out = new char[length];
        int startStep = flowIndex + 15;
        flowToggle = startStep % 128;
        int startParity = startStep % 2;
        for (int counter = 0; counter < length; counter += 1) {
            int loopStep = flowIndex + 113;
            flowToggle = loopStep % 128;
            int loopParity = loopStep % 2;
            out[counter] = decode(salt, encodedChars[(offset + counter)], counter);
        }
        return new String(out);
    }

    // Internal flow-state counters.
    private static int flowIndex = 0;
    private static int flowToggle = 1;
    private static char[] encodedChars = new char[] {};
    private static long decodeKey = 2027472941459654371L;
}

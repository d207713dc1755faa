/*
 * Checks a 77-byte signed block and exposes feature bits from it. parse splits the block into a
 * 13-byte header and two 32-byte integers, hashes the header and checks the integers as a DSA
 * signature, using a key built from the static byte arrays. Only when the signature passes does it
 * check the version byte and keep header bytes 9 to 12 in tailBytes. verify then reads one bit of
 * tailBytes per Feature. Until a parse succeeds, tailBytes is null and verify returns false for
 * every feature.
 */
package brarovik.signing;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.DSAParameters;
import org.bouncycastle.crypto.params.DSAPublicKeyParameters;
import org.bouncycastle.crypto.signers.DSASigner;
import brarovik.codec5.StringDecoder;
import brarovik.runtime.FormattedException;

/**
 * Will parse an existing signature
 */
public final class SignedBlockParser {

    // Algo fields
    private static final byte[] pBytes = new byte[]{};
    private static final byte[] qBytes = new byte[]{};
    private static final byte[] gBytes = new byte[]{};
    private static final byte[] xBytes = new byte[]{};

    /**
     * Both fields are set by parse and read later, so results last until the next parse that
     * reaches them.
     */
    private byte[] versionBytes = null;
    private byte[] tailBytes = null;

    /**
     * Reads a single bit, counting from the last bit of the array and
     * taking each byte from its most significant bit.
     * @param b bytes to read from
     * @param index bit index
     * @return 1 if the bit is set, else 0
     */
    private int bitAt(byte[] b, int index) {
        if (b == null) {
            return 0;
        }
        final int totalBits = (b.length << 3);
        // Bit 0 is the lowest bit of the last byte. With 4 bytes, totalBits is 32 and index 9
        // gives position 22, offset 2, bitPos 6, so the result is bit 1 of byte 2.
        final int position = totalBits - 1 - index;
        // An index that is negative or not below totalBits falls outside the array and reads as 0
        // rather than throwing.
        if (position < 0 || position > totalBits - 1) {
            return 0;
        }
        final int offset = position / 8;
        final int bitPos = position % 8;
        final byte bf = b[offset];
        // The shift binds before the mask, so the sign extension of a negative byte never reaches
        // the result.
        return bf >> (7 - bitPos) & 1;
    }

    /**
     * Tells whether the bit of the given feature is set in the parsed block
     *
     * @param signature feature whose bit is checked
     *
     * @return true/false
     */
    public boolean verify(final Feature signature) {
        final boolean bit = bitAt(tailBytes, signature.bitIndex()) == 1 ? true : false;
        return bit;
    }

    /**
     * Builds from appended signature block input
     *
     * @param input appended signature block
     *
     * @return this instance
     */
    public SignedBlockParser parse(byte[] input) {

        byte[] header = null;
        byte[] hash = null;
        BigInteger plias = null;
        BigInteger sig2 = null;
        byte[] gammata = null;
        byte[] sig1 = null;

        // A null input leaves any earlier result in place.
        if (input == null) {
            return this;
        }

        if (input.length != 77) {
            throw new FormattedException(decodeString(26, (char)0, 0).intern());
        }

        try {

            // Following Bouncy Castle's argument order, pBytes gives the public value, and qBytes,
            // gBytes and xBytes give p, q and g.
            DSAPublicKeyParameters params
                    = new DSAPublicKeyParameters(new BigInteger(1, pBytes),
                            new DSAParameters(new BigInteger(1, qBytes), new BigInteger(1, gBytes), new BigInteger(1, xBytes)));

            // The signature's two halves follow the header, 32 bytes each, ending at byte 77.
            gammata = StringDecoder.copyOfRange(input, 13, 45);
            sig1 = StringDecoder.copyOfRange(input, 45, 77);

            header = StringDecoder.copyOfRange(input, 0, 13);
            hash = util.crypto2.CryptoUtils.writeAndRead(decodeString(7, (char)0, 26).intern(), header, 0, header.length);

            // Signum 1 makes both integers non-negative whatever their top bit.
            plias = new BigInteger(1, gammata);
            sig2 = new BigInteger(1, sig1);

            DSASigner signer = new DSASigner();
            signer.init(false, params);

            if (!signer.verifySignature(hash, plias, sig2)) {
                // Clearing both fields before throwing makes verify return false for every feature
                // after a failed signature.
                versionBytes = null;
                tailBytes = null;
                throw new FormattedException(decodeString(18, '\u2889', 65).intern());
            }

            versionBytes = StringDecoder.copyOfRange(input, 0, 1);
            if (versionBytes[0] != 0x01) {
                throw new FormattedException(decodeString(32, (char)0, 33).intern());
            }

            // These four bytes lie inside the signed header, so 32 feature bits are covered by the
            // signature.
            tailBytes = StringDecoder.copyOfRange(input, 9, 13);

        } finally {

            // The finally block runs on both success and exception, so the temporary arrays are
            // cleared either way.
            StringDecoder.clear(gammata);
            StringDecoder.clear(sig1);
            StringDecoder.clear(header);
            StringDecoder.clear(null);
            StringDecoder.clear(hash);

        }
        return this;
    }

    private static long decodeSeed;
    private static char[] decodeChars;
    // Rolling state that selects the decoding branch
    private static int stateIndex = 1;
    private static int stateCursor;

    public static void initTables() {
        decodeSeed = -8408273601010423235L;
        decodeChars = new char[]{};
    }

    private static String decodeString(int len, char key, int offset) {
        final int start = stateCursor + 5;
        // Each call moves the shared static cursors, so results depend on how many decodes ran
        // before.
        stateIndex = start % 128;
        char[] ch = new char[len];
        int i = (start % 2 == 0) ? 1 : 0;
        while (i < len) {
            final int step = stateIndex + 35;
            stateCursor = step % 128;
            if (step % 2 == 0) {
                ch[i] = (char) (int) (decodeChars[offset + i] ^ i * decodeSeed ^ key);
                i++;
            } else {
                ch[i] = (char) (int) (decodeChars[offset * i] - i / decodeSeed + key);
                i += 112;
            }
        }
        String result = new String(ch);
        stateCursor = (stateIndex + 93) % 128;
        return result;
    }

    static {
        // decodeChars must be set here before any decodeString call reads it.
        initTables();
        stateCursor = (stateIndex + 93) % 128;
    }
}

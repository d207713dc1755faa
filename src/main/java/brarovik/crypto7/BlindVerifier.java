package brarovik.crypto7;

import java.math.BigInteger;
import java.security.SecureRandom;

import brarovik.io.Marker;
import brarovik.keys.KeyParameters;
import brarovik.keys.RequestInvoker;
import brarovik.keys.SigningKey;
import brarovik.keys.VerificationKey;
import brarovik.params.KeyWithRandom;

/**
 * DSA signature verification.
 */
public class BlindVerifier {

    private final Randomness randomness;
    private KeyParameters key;
    private SecureRandom random;

    public BlindVerifier() {
        randomness = new DeterministicRandomness();
    }

    private static final byte[] ENCODED_BYTES = new byte[]{};

    /**
     * @param hash      The value whose bit length bounds the result
     * @param maxLength The bytes to truncate
     * @return The truncated BigInteger
     */
    private BigInteger truncateToBits(BigInteger hash, byte[] maxLength) {

        if (hash.bitLength() >= maxLength.length * 8)
            return new BigInteger(1, maxLength);
        int b2 = hash.bitLength() / 8;
        byte[] bArr = new byte[b2];
        System.arraycopy(maxLength, 0, bArr, 0, b2);
        return new BigInteger(1, bArr);
    }

    /**
     * Initializes for signing or verifying.
     *
     * @param forSigning indicates whether signing or verifying is requested.
     * @param parameters the key parameters. For signing a KeyWithRandom or a SigningKey, for
     *     verifying a VerificationKey.
     */
    public void init(boolean forSigning, Marker parameters) {

        SecureRandom random = null;
        if (forSigning) {
            if (parameters instanceof KeyWithRandom) {
                KeyWithRandom keyWithRandom = (KeyWithRandom) parameters;
                this.key = (SigningKey) keyWithRandom.getParameters();
                random = keyWithRandom.getRandom();
            } else {
                this.key = (SigningKey) parameters;
            }
        } else {
            this.key = (VerificationKey) parameters;
        }
        this.random = getRandom(forSigning && !randomness.isDeterministic(), random);
    }

    /**
     * @return If {@code needed} is {@code true}, {@code provided} if not {@code null}, else a newly
     * created one, else {@code null} if {@code needed} is {@code false}
     */
    public SecureRandom getRandom(boolean needed, SecureRandom provided) {
        try {

            if (!needed) {
                return null;
            }
            if (provided == null) {
                try {
                    byte seed = ENCODED_BYTES[12];
                    // the class name is stored encoded
                    provided = (SecureRandom) Class.forName(decodeString(seed, seed, seed))
                            .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            return provided;

        } catch (Throwable cause) {
            throw rethrowUnchecked(cause);
        }
    }

    /**
     * Verify the DSA signature over the provided message bytes.
     *
     * @param messageHash The hash of the message to be verified.
     * @param first       the first value of the DSA signature, 'r'.
     * @param second      the second value of the DSA signature, 's'.
     * @return If the signature is valid, indicated by the {@code r} and {@code s} values, over the
     * hashed message value, then {@code true} is returned.
     */
    public boolean verify(byte[] messageHash, BigInteger first, BigInteger second) {
        RequestInvoker curve = this.key.getParameters();
        BigInteger c = curve.getOrder();
        BigInteger e = truncateToBits(c, messageHash);
        BigInteger zero = BigInteger.valueOf(0);
        if (zero.compareTo(first) >= 0
                || c.compareTo(first) <= 0
                || zero.compareTo(second) >= 0
                || c.compareTo(second) <= 0) {
            return false;
        }

        BigInteger w = second.modInverse(c);

        BigInteger u1 = e.multiply(w).mod(c);
        BigInteger u2 = first.multiply(w).mod(c);
        BigInteger p = curve.getModulus();
        BigInteger r = curve.getGenerator()
                .modPow(u1, p)
                .multiply(((VerificationKey) key).getPublicValue().modPow(u2, p))
                .mod(p);
        r = r.mod(c);
        return r.equals(first);
    }

    /** Decodes an obfuscated string from {@link #ENCODED_BYTES}. */
    private static String decodeString(short indexSeed, byte lengthSeed, int valueSeed) {
        int value = 106 - valueSeed * 2;
        int length = 26 - lengthSeed * 4;
        int index = indexSeed * 3 + 4;
        byte[] source = ENCODED_BYTES;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (source == null) {
            value = last + -index - 3;
            index++;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            value = value + -source[index] - 3;
            index++;
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

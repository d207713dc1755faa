/*
 * Singleton that runs RSA with OAEP padding over SHA-1 from Bouncy Castle, taking java.security
 * RSA keys. encrypt forwards to crypt with the public key. crypt validates the data and key,
 * extracts the modulus and exponent, builds RSAKeyParameters, and processes one block through an
 * OAEPEncoding seeded by a SecureRandom created by reflection from a class name built by
 * decodeName. Error messages come from lookup, and every failure leaves crypt through sneakyThrow.
 * All methods update the static counters stateA and stateB, and only getInstance does so under a
 * lock.
 */
package brarovik.crypto;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.RSAKeyParameters;

public final class RsaCipher {
    /**
     * Created lazily by getInstance under the class lock and then reused.
     */
    private static RsaCipher instance;
    private static short[] shortTable;
    /**
     * Filled by initNameBytes in the static initializer and read by decodeName; entry 12 seeds the
     * class-name decoding in crypt.
     */
    private static byte[] nameBytes;
    private static int nameSeed;
    // rolling counters updated on every call
    private static int stateA;
    private static int stateB;
    /**
     * Encoded message data read by lookup together with lengthBias, indexBias and charBias.
     */
    private static byte[] strBytes;
    private static int lengthBias;
    private static int indexBias;
    private static int charBias;

    static {
        // initNameBytes runs first, so nameBytes is set before any method can decode a class name.
        initNameBytes();
        stateA = 0;
        stateB = 1;
        strBytes = new byte[]{-6, -75, 0, -9, 7, 78, -69, 3, 66, -84, 5, 1, 78, -68, -8, -9, 6, 7, -11, 83, -65, -19, 19, 29,
                -7, -75, 0, -9, 7, 78, -69, 3, 66, -84, 5, 1, 78, -68, -8, -9, 6, 7, -11, 83, -89, 20, 26, -14, 9, -8,
                5, 73, -89, 20, -6, 75, -68, -5, -3, 11, -21, 8, 37, -11, -4, 19, -15, 84, -82, 13, -3, -8, 7, 6, 67,
                -68, -5, -3, 11, -21, 8, 37, -9, -18, 1, 50, -69, -15, -1, 18, -2, -19, 19, 69, -79, -5, 84, -68, -1,
                -7, 3, 8, 27};
        lengthBias = 30;
        indexBias = -1205374585;
        charBias = 268021714;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private RsaCipher() {
        super();
    }

    /**
     * Decodes a string from the encoded byte table.
     */
    private static String lookup(int index, byte mask, int firstChar, short offset, int lengthSeed) {
        // Builds a message string. The length is lengthSeed + lengthBias; every caller passes -31,
        // giving -1, which makes the length come from the table at indexBias + index instead. The
        // first char is firstChar + charBias, and each later char adds one table-derived delta to
        // the previous char.
        StringBuilder builder = new StringBuilder();
        int bias = lengthBias;
        int count = lengthSeed + bias;
        int fromTable;
        if (count == -1) {
            int step = stateA + 119;
            stateB = step % 128;
            int parity = step % 2;
            fromTable = 1;
        } else {
            int step = stateB + 107;
            stateA = step % 128;
            int parity = step % 2;
            fromTable = 0;
        }
        if (fromTable != 0) {
            byte[] table = strBytes;
            if (table != null) {
                int step = stateA + 49;
                stateB = step % 128;
                count = (byte) (step % 2 == 0 ? table[index << indexBias] >>> bias : table[indexBias + index] + bias);
            } else {
                count = (short) (shortTable[indexBias + index] + bias);
            }
        }
        if (count > 0) {
            int step = stateB + 57;
            stateA = step % 128;
            int start;
            int extra;
            if (step % 2 != 0) {
                start = index / count + 5 << indexBias;
                extra = fromTable != 0 ? 1 : 0;
            } else {
                // The walk starts at index + count - 2 + indexBias, plus one when the length came
                // from the table, so it begins count - 1 entries past the length byte and stops
                // just before reaching it.
                start = index + count - 2 + indexBias;
                extra = fromTable != 0 ? 1 : 0;
            }
            int position = start + extra;
            char current = (char) (firstChar + charBias);
            builder.append(current);
            int i = 1;
            while (i < count) {
                int loopStep = stateA + 3;
                stateB = loopStep % 128;
                if (loopStep % 2 != 0) {
                    byte[] table = strBytes;
                    int nextPosition;
                    short delta;
                    if (table != null) {
                        nextPosition = position - 1;
                        delta = (byte) (table[position] + offset);
                    } else {
                        short[] shorts = shortTable;
                        nextPosition = position - 1;
                        delta = (short) (shorts[position] + offset);
                    }
                    // delta is the table byte plus offset; with mask 0 and offset 0, as all
                    // callers pass, each char is the previous char plus the raw table byte, and
                    // position moves one entry backward.
                    current += delta ^ mask;
                    position = nextPosition;
                    builder.append(current);
                    i++;
                    continue;
                }
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        String result = builder.toString();
        int tail = stateA + 125;
        stateB = tail % 128;
        if (tail % 2 != 0) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Runs the RSA cipher in encrypt or decrypt mode.
     */
    private byte[] crypt(boolean encrypt,
                         PublicKey publicKey,
                         PrivateKey privateKey,
                         byte[] data)
            throws CipherException {
        // Checks run in order: the data, then the key that the mode needs, then the key's modulus
        // and exponent; each failure raises IllegalArgumentException with its own message.
        try {
            int state = stateA;
            // (x ^ 0x65) + ((x & 0x65) << 1) equals x + 101, so with stateA 0 both next and stateB
            // are 101.
            int mixed = (state ^ 0x65) + ((state & 0x65) << 1);
            int next = mixed % 128;
            stateB = next;
            int parity = mixed % 2;
            if (data == null) {
                String message = lookup(1205374585, (byte) 0, -268021646, (short) 0, -31).intern();
                throw new IllegalArgumentException(message);
            }
            // Encryption needs only the public key and decryption only the private key; the unused
            // key may be null, and both missing-key cases share one message.
            if (encrypt) {
                int step = next + 90 - 1;
                stateA = step % 128;
                int stepParity = step % 2;
                if (publicKey == null) {
                    String message = lookup(1205374609, (byte) 0, -268021639, (short) 0, -31).intern();
                    throw new IllegalArgumentException(message);
                }
            } else if (privateKey == null) {
                String message = lookup(1205374609, (byte) 0, -268021639, (short) 0, -31).intern();
                throw new IllegalArgumentException(message);
            }
            BigInteger modulus;
            BigInteger exponent;
            if (encrypt) {
                int step = (next & 0x6b) + (next | 0x6b);
                stateA = step % 128;
                if (step % 2 != 0) {
                    RSAPublicKey rsaKey = (RSAPublicKey) publicKey;
                    rsaKey.getModulus();
                    rsaKey.getPublicExponent();
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                // A key that is not an RSAPublicKey, or in the other branch not an RSAPrivateKey,
                // fails with ClassCastException. That cast lies outside the inner catch, so the
                // exception leaves through sneakyThrow unwrapped.
                RSAPublicKey rsaKey = (RSAPublicKey) publicKey;
                modulus = rsaKey.getModulus();
                exponent = rsaKey.getPublicExponent();
                int after = stateA + 125;
                stateB = after % 128;
                int afterParity = after % 2;
            } else {
                RSAPrivateKey rsaKey = (RSAPrivateKey) privateKey;
                modulus = rsaKey.getModulus();
                exponent = rsaKey.getPrivateExponent();
                int current = stateA;
                int after = ((current | 0x6f) << 1) - (current ^ 0x6f);
                stateB = after % 128;
                int afterParity = after % 2;
            }
            // A null modulus or exponent skips to the exception after this block.
            if (modulus != null) {
                int current = stateA;
                int check = (current & 0x27) + (current | 0x27);
                stateB = check % 128;
                if (check % 2 == 0) {
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                if (exponent != null) {
                    boolean isPrivate;
                    // isPrivate tells RSAKeyParameters which kind of exponent it holds; it is true
                    // exactly when decrypting.
                    if (!encrypt) {
                        isPrivate = true;
                    } else {
                        int step = stateB + 6 - 1;
                        stateA = step % 128;
                        int stepParity = step % 2;
                        isPrivate = false;
                    }
                    byte[] cipherText;
                    try {
                        RSAKeyParameters params = new RSAKeyParameters(isPrivate, modulus, exponent);
                        org.bouncycastle.crypto.engines.RSAEngine engine = new org.bouncycastle.crypto.engines.RSAEngine();
                        org.bouncycastle.crypto.digests.SHA1Digest digest = new org.bouncycastle.crypto.digests.SHA1Digest();
                        // OAEP here uses SHA-1, so one processBlock call accepts at most k - 42
                        // bytes of plaintext, where k is the modulus length in bytes; a 2048-bit
                        // key gives 256 - 42 = 214 bytes.
                        org.bouncycastle.crypto.AsymmetricBlockCipher cipherEngine = new org.bouncycastle.crypto.encodings.OAEPEncoding(engine, digest);
                        SecureRandom random;
                        try {
                            // The SecureRandom is built by reflection from a class name that
                            // decodeName derives from nameBytes[12]; a failure that carries a
                            // cause rethrows that cause instead of the wrapper.
                            byte nameIndex = (byte) nameBytes[12];
                            byte nameLength = (byte) nameIndex;
                            random = (SecureRandom) Class.forName(decodeName(nameIndex, nameLength, (byte) nameLength))
                                    .getDeclaredConstructor().newInstance();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // When encrypting, the random source supplies the OAEP seed; init with
                        // false sets the engine up to strip the padding on decryption.
                        cipherEngine.init(encrypt, new ParametersWithRandom(params, random));
                        cipherText = cipherEngine.processBlock(data, 0, data.length);
                    } catch (org.bouncycastle.crypto.InvalidCipherTextException e) {
                        String message = lookup(1205374648, (byte) 0, -268021641, (short) 0, -31).intern();
                        throw new CipherException(message, e);
                    } catch (RuntimeException e) {
                        String message = lookup(1205374667, (byte) 0, -268021644, (short) 0, -31).intern();
                        throw new CipherException(message, e);
                    }
                    int last = stateB;
                    // (x ^ 0x1b) + ((x & 0x1b) << 1) equals x + 27, so stateA becomes (stateB +
                    // 27) % 128.
                    int tail = (last ^ 0x1b) + ((last & 0x1b) << 1);
                    stateA = tail % 128;
                    if (tail % 2 == 0) {
                        return cipherText;
                    }
                    try {
                        int zero = 5 / 0;
                        return cipherText;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            // Reached only when the modulus or exponent is null.
            String message = lookup(1205374632, (byte) 0, -268021641, (short) 0, -31).intern();
            throw new IllegalArgumentException(message);
        } catch (Throwable thrown) {
            // Every throwable, including CipherException and IllegalArgumentException, is rethrown
            // as is; sneakyThrow only hides the checked type from the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one instance, and its counter updates
     * run under the class lock.
     */
    public synchronized static RsaCipher getInstance() {
        int step = stateA + 9;
        stateB = step % 128;
        int parity = step % 2;
        if (instance == null) {
            instance = new RsaCipher();
        }
        RsaCipher result = instance;
        int tail = stateB + 35;
        stateA = tail % 128;
        if (tail % 2 == 0) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Both parities of the counter-derived step encrypt with the public key.
     */
    public byte[] encrypt(PublicKey pubKey, byte[] plainData) throws CipherException {
        // 2 * (x | 0x39) - (x ^ 0x39) equals x + 57; with stateB 0, stateA becomes 57.
        int current = stateB;
        int step = ((current | 0x39) << 1) - (current ^ 0x39);
        stateA = step % 128;
        byte[] result = step % 2 == 0 ? crypt(true, pubKey, null, plainData) : crypt(true, pubKey, null, plainData);
        int last = stateA;
        int tail = ((last | 0x73) << 1) - (last ^ 0x73);
        stateB = tail % 128;
        int parity = tail % 2;
        return result;
    }

    /**
     * Decodes a class name from the name byte table.
     */
    private static String decodeName(byte indexSeed, short lengthSeed, byte valueSeed) {
        // The seeds give value = 106 - 3 * valueSeed, index = 4 - 4 * indexSeed and length = 4 *
        // lengthSeed + 26, so a seed of 1 gives 30 output bytes and reads the table from index 0.
        int value = 106 - valueSeed * 3;
        int index = 4 - indexSeed * 4;
        int length = lengthSeed * 4 + 26;
        byte[] table = nameBytes;
        byte[] out = new byte[length];
        int lastIndex = length - 1;
        int i;
        if (table == null) {
            i = 0;
            int nextIndex = index;
            nextIndex++;
            value = index + value - 3;
            index = nextIndex;
        } else {
            i = 0;
        }
        while (true) {
            // Each next byte is the previous one plus table[index] minus 3, with index moving
            // forward one place per byte, until length bytes are written.
            out[i] = (byte) value;
            if (i == lastIndex) {
                // The String(byte[], int) constructor with high byte 0 maps each byte to the char
                // with that low byte, so negative bytes become chars 128 to 255.
                return new String(out, 0);
            }
            i++;
            byte delta = table[index];
            index++;
            value = value + delta - 3;
        }
    }

    private static void initNameBytes() {
        // Called from the static initializer before any decoding.
        nameBytes = new byte[]{3, -22, -69, -97, -6, 24, -18, -48, 72, -11, 1, 21, 0, -6, 14, 8, -72, 40, 21, 1, 21, 0, -10,
                -16, 18, 16, -7, 14, 1};
        nameSeed = 47;
    }

    /**
     * At the call site T is inferred as RuntimeException, so checked throwables pass without a
     * throws clause. The declared return type lets callers write throw sneakyThrow(e), though the
     * method itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Decrypts a secret that is either built into the class as an 864-byte payload (getSecret) or read
 * from a framed stream (readSecret), then checks a keyed digest of the plaintext before returning
 * it as a String. The stream path validates a magic header, a big-endian length and a 16-bit
 * checksum in decodeData, then both paths meet in decodeDataPart2. That method XORs paired byte
 * arrays into key material, decrypts through reflectively created crypto objects, and compares the
 * digest. Class and method names for reflection come from nameFromTable over the static table, and
 * string constants come from fun. Every method reads and updates the shared static
 * flowCounter/flowState pair, and their parity picks which branch runs.
 */
package util.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Decrypts a secret, either from the embedded payload or from a stream, and verifies its digest.
 */
public final class SecretStreamReader {

    /**
     * Set once by initStringKeys and folded into every character that fun decodes.
     */
    private static long randomNumber;
    private static int offset;
    private static char keyForXor;

    /**
     * Lookup table from which class and method names are rebuilt.
     */
    private static byte[] table = null;

    /**
     * Set to 78 by generateRandomStringKey; transformHash uses tableStart & 0x3d, which is 12, as
     * the count argument to nameFromTable.
     */
    private static int tableStart;

    // Control flow counters
    private static int flowCounter;
    /**
     * Every update takes a sum modulo 128, so both counters stay in 0..127; the parity of each sum
     * decides which branch the calling method runs.
     */
    private static int flowState;

    /**
     * Expected first bytes of a stream; its length also sets the frame size, so with two bytes the
     * header before the cipher text is 2 + 32 + 4 = 38 bytes.
     */
    private static final byte[] MAGIC;
    /**
     * The KEY_P and IV_P arrays are only used in XOR pairs through combineParts in
     * decodeDataPart2.
     */
    private static final byte[] KEY_P1;
    private static final byte[] KEY_P2;
    private static final byte[] KEY_P3;
    private static final byte[] KEY_P4;
    private static final byte[] IV_P1;
    private static final byte[] IV_P2;
    /**
     * Digest that getSecret expects for the built-in payload, in place of the one read from a
     * stream.
     */
    private static final byte[] CHECK_SUM;

    /**
     * Decoded by fun when an instance is constructed; the static initializer has already run by
     * then, so the table and the string keys are in place.
     */
    private final String primaryAlgorithm = fun("", "", '\0',
            "",
            0).intern();
    private final String keyAlgorithm = fun("", "", '\u8d93', "",
            -1771350042).intern();
    private final String secondaryAlgorithm = fun("", "", '\0',
            "", 0).intern();
    private final boolean debugEnabled;

    static {
        // Static initializers run in source order, so the earlier `table = null` declaration runs
        // before this call; moving this block above that field would let the null overwrite the
        // table.
        generateRandomStringKey();
        flowCounter = 0;
        flowState = 1;
        initStringKeys();
        // Two magic bytes, which makes the fixed part of the stream frame 38 bytes plus a 2-byte
        // trailing check.
        MAGIC = new byte[]{1, 0};
        KEY_P1 = new byte[]{};
        KEY_P2 = new byte[]{};
        KEY_P3 = new byte[]{};
        KEY_P4 = new byte[]{};
        IV_P1 = new byte[]{};
        IV_P2 = new byte[]{};
        CHECK_SUM = new byte[]{};
        // flowCounter was just set to 0, so next is 85 and flowState becomes 85; 85 is odd, so the
        // branch below is not taken.
        int next = flowCounter + 85;
        flowState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) == 1) {
            try {
                int unused = 88 / 0;
            } catch (Throwable t) {
                throw t;
            }
        }
    }

    /**
     * All key material and counters are static, so instances carry no secret state of their own.
     */
    public SecretStreamReader() {
        debugEnabled = false;
    }

    /**
     * Overwrites the array contents; null and zero-length arrays are left alone.
     *
     * @param ary Array whose content will be overwritten.
     */
    private void clearBytes(final byte[] ary) {
        // A null array leaves through the break, and a zero-length one is skipped by the length
        // check; only then is anything overwritten.
        int counter = flowCounter;
        int next = counter + 13;
        flowState = next % 128;
        int parity = next % 2;
        int marker = 71;
        check: {
            if ((parity == 0 ? 45 : 71) != 71) {
                int present;
                try {
                    int unused = 35 / 0;
                    present = ary != null ? 1 : 0;
                } catch (Throwable t) {
                    throw t;
                }
                if (present == 0) {
                    break check;
                }
            } else if ((ary != null ? 11 : 85) == 85) {
                break check;
            }
            // Both fills cover the whole array, with 1 or 0 chosen by the parity of counter + 101,
            // so no original byte survives either way.
            if ((ary.length <= 0 ? 12 : marker) != 12) {
                counter += 102;
                int step = counter - 1;
                flowState = step % 128;
                if ((step % 2 == 0 ? 1 : 0) != 0) {
                    Arrays.fill(ary, (byte) 1);
                } else {
                    Arrays.fill(ary, (byte) 0);
                }
            }
        }
        int state = flowState;
        // (s ^ 0x63) + ((s & 0x63) << 1) equals s + 99, because XOR gives the sum without carries
        // and the shifted AND adds the carries; for example s = 10 gives 109.
        int after = (state ^ 0x63) + ((state & 0x63) << 1);
        flowCounter = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Concatenates the payload parts, here only the 864 bytes from loadString, into one fresh
     * array that getSecret decrypts.
     */
    private byte[] buildPayload() {
        int next = flowCounter + 15;
        flowState = next % 128;
        int parity = next % 2;
        final byte[][] parts = {loadString()};
        int combinedLength = 0;
        // Runs once for the single part; (c | p) + (c & p) equals c + p, so combinedLength goes
        // from 0 to 864.
        for (int i = 0; (i < 1 ? 1 : 0) != 0; i++) {
            int step = flowCounter + 118 - 1;
            flowState = step % 128;
            int stepParity = step % 2;
            int partlength = parts[i].length;
            combinedLength = (combinedLength | partlength) + (combinedLength & partlength);
        }
        final byte[] concatenated = new byte[combinedLength];
        int counter = flowCounter;
        // (c & 0x2b) + (c | 0x2b) is c + 43; the same identity appears throughout the class for
        // addition.
        int mixed = (counter & 0x2b) + (counter | 0x2b);
        flowState = mixed % 128;
        int mixedParity = mixed % 2;
        int index = 0;
        int currentlyFilledInValue = 0;
        // The loop continues while index < 1, so it copies exactly the one part.
        while ((index < 1 ? 48 : 24) != 24) {
            int branch = flowCounter + 49;
            flowState = branch % 128;
            if ((branch % 2 == 0 ? 85 : 38) != 38) {
                System.arraycopy(parts[index], 1, concatenated,
                        currentlyFilledInValue, parts[index].length);
                int partLength = -(-parts[index].length);
                currentlyFilledInValue = (currentlyFilledInValue ^ partLength)
                        + ((currentlyFilledInValue & partLength) << 1);
                index += 54;
            } else {
                // Copies the whole part at the current fill position; ((c | p) << 1) - (c ^ p) is
                // c + p, so the position moves from 0 to 864.
                System.arraycopy(parts[index], 0, concatenated,
                        currentlyFilledInValue, parts[index].length);
                int partLength = -(-parts[index].length);
                currentlyFilledInValue = ((currentlyFilledInValue | partLength) << 1)
                        - (currentlyFilledInValue ^ partLength);
                // 0xffffffab is ~0x54, so shifted is index - 85; adding 0x56 then gives index + 1,
                // for example 0 becomes 1, which ends the loop.
                int shifted = (index & ~0x54) + (index | 0xffffffab);
                index = (shifted ^ 0x56) + ((shifted & 0x56) << 1);
            }
            int after = flowCounter + 38 - 1;
            flowState = after % 128;
            int afterParity = after % 2;
        }
        int state = flowState;
        int end = (state ^ 0x3d) + ((state & 0x3d) << 1);
        flowCounter = end % 128;
        int endParity = end % 2;
        return concatenated;
    }

    /**
     * Returns a new array of constant's length whose bytes are XORed with key1 repeated
     * cyclically; neither input is modified.
     */
    private byte[] xorWithKey1(final byte[] constant, final byte[] key1) {
        int counter = flowCounter;
        // ((c | 0x1f) << 1) - (c ^ 0x1f) equals c + 31.
        int next = ((counter | 0x1f) << 1) - (counter ^ 0x1f);
        flowState = next % 128;
        byte[] xor;
        int i;
        if ((next % 2 == 0 ? 84 : 32) != 84) {
            xor = new byte[constant.length];
            i = 0;
        } else {
            xor = new byte[constant.length];
            i = 1;
        }
        while ((i < constant.length ? 1 : 0) != 0) {
            int loopCounter = flowCounter;
            int step = (loopCounter ^ 0x77) + ((loopCounter & 0x77) << 1);
            flowState = step % 128;
            int stepParity = step % 2;
            byte value = constant[i];
            // The key wraps with i % key1.length; an empty key1 with a non-empty constant makes
            // the modulo throw ArithmeticException.
            byte keyByte = key1[i % key1.length];
            // (~v & k) | (~k & v) is v ^ k; for example constant {0x10, 0x20, 0x30} with key
            // {0x01, 0x02} gives {0x11, 0x22, 0x31}.
            xor[i] = (byte) (~value & keyByte | ~keyByte & value);
            i++;
            int after = ((loopCounter | 0x39) << 1) - (loopCounter ^ 0x39);
            flowState = after % 128;
            int afterParity = after % 2;
        }
        int endCounter = flowCounter;
        int end = (endCounter & 0x73) + (endCounter | 0x73);
        flowState = end % 128;
        int endParity = end % 2;
        return xor;
    }

    /**
     * Parses the frame magic | 32-byte digest | 4-byte length | cipher text | 2-byte check,
     * verifies magic and check, then hands the cipher text and digest to decodeDataPart2; the
     * stream is closed on success and on failure.
     */
    private String decodeData(final InputStream fd)
            throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            IllegalStateException,
            IOException {
        int counter = flowCounter;
        int next = (counter & 0x53) + (counter | 0x53);
        flowState = next % 128;
        int parity = next % 2;
        byte[] expectedMagic = MAGIC;

        // Actual read buffers
        final byte[] magic = new byte[expectedMagic.length];
        // The digest is 32 bytes, the check 2 bytes and the length 4 bytes; each is filled in
        // stream order.
        final byte[] checkSum = new byte[32];
        final byte[] cryptCheck = new byte[2];
        final byte[] size = new byte[4];
        String secret;
        try {
            fd.read(magic);
            if (!Arrays.equals(expectedMagic, magic)) {
                throw new IllegalStateException((String) null);
            }
            fd.read(checkSum);
            fd.read(size);
            // ByteBuffer reads big-endian by default, so the bytes 00 00 01 00 give a length of
            // 256.
            final int cipherLength = ByteBuffer.wrap(size).getInt();
            // Rejects negative lengths and any length for which 38 + length would overflow an int,
            // so the largest accepted length is Integer.MAX_VALUE - 38.
            if (cipherLength < 0 || cipherLength > Integer.MAX_VALUE - (expectedMagic.length + 36)) {
                throw new IllegalStateException((String) null);
            }
            // readFully loops until the whole length arrives, because a single read may return
            // fewer bytes.
            final byte[] cipherText = readFully(fd, cipherLength);
            fd.read(cryptCheck);

            // magic + checksum + size + cipher text
            int magicLength = expectedMagic.length;
            // These steps add 32 and then 4 to the magic length, giving 38, and the allocation
            // below adds the cipher length, so 256 bytes of cipher text need a 294-byte buffer.
            int withCheckSum = ((magicLength | 0x20) << 1) - (magicLength ^ 0x20);
            int withSize = (withCheckSum ^ 4) + ((withCheckSum & 4) << 1);
            int textLength = -(-cipherLength);
            final ByteBuffer buf = ByteBuffer.allocate((withSize & textLength) + (withSize | textLength));
            buf.put(magic);
            buf.put(checkSum);
            buf.put(size);
            buf.put(cipherText);
            // The check covers magic, digest, length and cipher text but not itself; both sides
            // are compared as signed shorts.
            if (ByteBuffer.wrap(cryptCheck).getShort() != checksum16(buf.array())) {
                throw new IllegalStateException((String) null);
            }
            secret = decodeDataPart2(cipherText, checkSum);
        } catch (Throwable t) {
            // Closes the stream and rethrows the same throwable, so the caller sees the original
            // exception; precise rethrow keeps it within the declared checked types.
            if (fd != null) {
                fd.close();
            }
            throw t;
        }
        int beforeClose = flowCounter;
        int closeStep = (beforeClose & 5) + (beforeClose | 5);
        flowState = closeStep % 128;
        int closeParity = closeStep % 2;
        // The stream is closed here as well, so callers must not read from it after readSecret.
        fd.close();
        int afterClose = flowCounter;
        int afterStep = ((afterClose | 0x4b) << 1) - (afterClose ^ 0x4b);
        flowState = afterStep % 128;
        int afterParity = afterStep % 2;
        int tail = flowState + 29;
        flowCounter = tail % 128;
        if ((tail % 2 != 0 ? 72 : 58) != 58) {
            try {
                int unused = 39 / 0;
                return secret;
            } catch (Throwable t) {
                throw t;
            }
        }
        return secret;
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192; for example 20000 bytes arrive as
     * reads of up to 8192, 8192 and 3616.
     */
    private static byte[] readFully(final InputStream in, final int length) throws IOException {
        final byte[] chunk = new byte[8192];
        // Caps the initial buffer at 8192 bytes; a length of 0 skips the loop and returns an empty
        // array without reading.
        final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            // End of stream before length bytes have arrived throws IllegalStateException, so a
            // short array is never returned.
            if (n < 0) {
                throw new IllegalStateException((String) null);
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Builds a Key by reflectively calling a (byte[], String) constructor on a class whose name is
     * rebuilt from the table, passing the raw key bytes and an algorithm name decoded by fun.
     */
    private Key createKey(byte[] keyBytes) throws IllegalArgumentException {
        try {
            String algorithm = fun("", "", '\u8d93', "",
                    -1771350042).intern();
            Key key;
            try {
                Object[] args = new Object[2];
                // Argument positions match the constructor signature (byte[], String), even though
                // they are assigned in reverse order.
                args[1] = algorithm;
                args[0] = keyBytes;
                byte[] names = table;
                byte first = (byte) names[19];
                byte second = (byte) -names[17];
                // The class name starts from table bytes 19 and 17, and its length comes from the
                // second value masked with 0x1b.
                key = (Key) Class.forName(nameFromTable(first, second, (byte) (second & 0x1b)))
                        .getDeclaredConstructor(byte[].class, String.class).newInstance(args);
            } catch (Throwable t) {
                // Reflection wraps exceptions from the constructor, so the cause is thrown when
                // there is one; otherwise the reflective failure is rethrown unchanged.
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            int counter = flowCounter;
            // (c & 0x57) + (c | 0x57) is c + 87; when that is odd, the key is returned.
            int next = (counter & 0x57) + (counter | 0x57);
            flowState = next % 128;
            if ((next % 2 == 0 ? 58 : 43) == 43) {
                return key;
            }
            try {
                throw null;
            } catch (Throwable t) {
                throw t;
            }
        } catch (Throwable undeclared) {
            // rethrow lets any throwable, checked or not, leave this method without a throws
            // clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns a new 864-byte array copied from the bytes of a string constant in a named charset;
     * a charset failure leaves through rethrow.
     */
    private byte[] loadString() {
        try {
            int counter = flowCounter;
            int next = (counter & 0x1f) + (counter | 0x1f);
            flowState = next % 128;
            final byte[] b;
            if ((next % 2 == 0 ? 5 : 41) != 41) {
                b = new byte[864];
                System.arraycopy(""
                        .getBytes(""), 0, b, 0, 864);
                try {
                    int unused = 20 / 0;
                } catch (Throwable t) {
                    throw t;
                }
            } else {
                b = new byte[864];
                System.arraycopy(""
                        .getBytes(""), 0, b, 0, 864);
            }
            int state = flowState;
            // ((s | 0x6b) << 1) - (s ^ 0x6b) equals s + 107.
            int after = ((state | 0x6b) << 1) - (state ^ 0x6b);
            flowCounter = after % 128;
            int afterParity = after % 2;
            return b;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * When flowCounter + 99 is odd, returns part XOR mask from xorWithKey1.
     */
    private byte[] combineParts(byte[] part, byte[] mask) {
        int next = flowCounter + 99;
        flowState = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            return xorWithKey1(part, mask);
        }
        xorWithKey1(part, mask);
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Decodes conToDecode one character at a time against a rolling key made from the seed `of`,
     * the padding, and the static randomNumber, offset and keyForXor; the result has the same
     * length as the input.
     */
    private static String fun(String of, String xorPadding, char usedForXor, String conToDecode, int length) {
        Object textFallback = conToDecode;
        Object paddingFallback = xorPadding;
        Object seedFallback = of;
        int next = flowState + 109;
        flowCounter = next % 128;
        if ((next % 2 != 0 ? 56 : 71) == 71) {
            char[] strToDecode = (char[]) (conToDecode != null ? conToDecode.toCharArray() : textFallback);
            if (xorPadding != null) {
                int step = flowCounter + 51;
                flowState = step % 128;
                int stepParity = step % 2;
                paddingFallback = xorPadding.toCharArray();
            }
            char[] paddingChars = (char[]) paddingFallback;
            // Works on copies of the seed and padding chars; xor[0] is then XORed with usedForXor
            // and pad[2] is raised by length truncated to a char, so the seed needs at least one
            // char and the padding at least three.
            char[] xor = (char[]) ((char[]) (of != null ? of.toCharArray() : seedFallback)).clone();
            char[] pad = (char[]) paddingChars.clone();
            int i = 0;
            xor[0] = (char) (usedForXor ^ xor[0]);
            pad[2] += (char) length;
            int count = strToDecode.length;
            char[] temp = new char[count];
            while ((i < count ? 23 : 57) == 23) {
                int branch = flowCounter + 17;
                flowState = branch % 128;
                if (branch % 2 == 0) {
                    brarovik.keys.KeyMixer.mix(xor, pad, i);
                    temp[i] = (char) (int) (((strToDecode[i] | xor[(i - 5) / 5]) - randomNumber) % offset / keyForXor);
                    i += 107;
                    continue;
                }
                // KeyMixer.mix is called with the seed, padding and index before each character;
                // the key char is xor[(i + 3) % 4], which reads seed positions 0 to 3.
                brarovik.keys.KeyMixer.mix(xor, pad, i);
                // The long and int terms are XORed in full, but the char cast keeps only the low
                // 16 bits of the result.
                temp[i] = (char) (int) (strToDecode[i] ^ xor[(i + 3) % 4] ^ randomNumber ^ offset ^ keyForXor);
                i++;
            }
            return new String(temp);
        }
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Method for hashing stuff
     * @param message the input value used
     * @param key the key used for hashing
     * @return byte[] hashed value
     */
    private byte[] transformHash(final byte[] message, final byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
        try {
            // Computes a keyed digest reflectively: builds a key object from key, obtains an
            // engine through a static factory, initializes it with the key, then passes message to
            // a byte[] method whose result is returned.
            Class byteArrayClass = byte[].class;
            String algorithm = fun("", "", '\0',
                    "", 0).intern();
            byte[] names;
            Object keySpec;
            try {
                Object[] args = new Object[2];
                args[1] = algorithm;
                args[0] = key;
                // The same table bytes rebuild every class and method name in this method.
                names = table;
                byte first = (byte) names[19];
                byte second = (byte) -names[17];
                keySpec = Class.forName(nameFromTable(first, second, (byte) (second & 0x1b)))
                        .getDeclaredConstructor(byteArrayClass, String.class).newInstance(args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            String hashAlgorithm = fun("", "", '\0',
                    "", 0).intern();
            Object hashEngine;
            try {
                Object[] args = {hashAlgorithm};
                byte first = (byte) names[19];
                // The engine class name is rebuilt with the same arguments in all three steps, so
                // each step addresses the same class.
                Class<?> engineClass = Class.forName(nameFromTable(first, (byte) (first | 0x58), (byte) (tableStart & 0x3d)));
                byte methodStart = (byte) names[14];
                // invoke receives null as its target, so this must be a static method taking the
                // algorithm name.
                hashEngine = engineClass.getMethod(nameFromTable(methodStart, (byte) (methodStart | 0x64), (byte) names[4]), String.class)
                        .invoke(null, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            try {
                Object[] args = {keySpec};
                byte first = (byte) names[19];
                Class<?> engineClass = Class.forName(nameFromTable(first, (byte) (first | 0x58), (byte) (tableStart & 0x3d)));
                byte methodStart = (byte) names[17];
                // The Key-taking call on hashEngine must come before the final byte[] call, which
                // relies on the engine's keyed state.
                engineClass.getMethod(nameFromTable(methodStart, (byte) (methodStart | 0x54), (byte) names[19]), Key.class)
                        .invoke(hashEngine, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            byte[] ret;
            try {
                Object[] args = {message};
                byte first = (byte) names[19];
                // The single byte[] call takes the whole message at once and its byte[] result is
                // returned unchanged.
                ret = (byte[]) Class.forName(nameFromTable(first, (byte) (first | 0x58), (byte) (tableStart & 0x3d)))
                        .getMethod(nameFromTable((byte) names[49], (byte) -names[76], (byte) names[14]), byteArrayClass)
                        .invoke(hashEngine, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            int state = flowState;
            // ((s | 0x49) << 1) - (s ^ 0x49) equals s + 73.
            int after = ((state | 0x49) << 1) - (state ^ 0x49);
            flowCounter = after % 128;
            int afterParity = after % 2;
            return ret;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * @param encryptedBytes the bytes to decrypt
     * @param key the key for decryption
     * @param iv the iv for decryption
     * @return the decrypted bytes
     */
    private byte[] decryptMessage(byte[] encryptedBytes, final byte[] key, final byte[] iv)
            throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            IllegalArgumentException {
        // Decrypts in four reflective steps: key via createKey, a parameter object from iv, a
        // cipher object from a static factory, an initialize call, and finally one byte[] call
        // that returns the cleartext.
        try {
            Class byteArrayClass = byte[].class;
            final Key keySpec = createKey(key);
            byte[] names;
            Object params;
            try {
                Object[] args = {iv};
                names = table;
                byte first = (byte) names[19];
                // Constructs the parameter object through a single (byte[]) constructor that takes
                // iv.
                params = Class.forName(nameFromTable(first, (byte) (first | 0x35), (byte) names[86]))
                        .getDeclaredConstructor(byteArrayClass).newInstance(args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            String transformation = fun("", "", '\0',
                    "",
                    0).intern();
            Object cipher;
            try {
                Object[] args = {transformation};
                Class<?> cipherClass = Class.forName(nameFromTable((byte) names[19], (byte) names[86], (byte) names[80]));
                byte methodStart = (byte) names[14];
                cipher = cipherClass.getMethod(nameFromTable(methodStart, (byte) (methodStart | 0x64), (byte) names[4]), String.class)
                        .invoke(null, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            try {
                Object[] args = new Object[3];
                args[2] = params;
                args[1] = keySpec;
                // Arguments follow the looked-up signature (int, Key, AlgorithmParameterSpec): the
                // int 2, the Key, then the parameter object.
                args[0] = 2;
                Class<?> cipherClass = Class.forName(nameFromTable((byte) names[19], (byte) names[86], (byte) names[80]));
                byte methodStart = (byte) names[17];
                cipherClass.getMethod(nameFromTable(methodStart, (byte) (methodStart | 0x54), (byte) names[19]),
                                int.class, Key.class, AlgorithmParameterSpec.class)
                        .invoke(cipher, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            byte[] cleartext;
            try {
                Object[] args = {encryptedBytes};
                // Processes all of encryptedBytes in one call and returns the result as the
                // cleartext.
                cleartext = (byte[]) Class.forName(nameFromTable((byte) names[19], (byte) names[86], (byte) names[80]))
                        .getMethod(nameFromTable((byte) names[49], (byte) -names[76], (byte) names[14]), byteArrayClass)
                        .invoke(cipher, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // flowState becomes (flowCounter + 113) % 128.
            int next = flowCounter + 113;
            flowState = next % 128;
            int parity = next % 2;
            return cleartext;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Shared by both entry points: derives key material from the XOR pairs, decrypts message,
     * verifies the digest and decodes the text, then overwrites the byte buffers it created.
     */
    private String decodeDataPart2(byte[] message, final byte[] expectedDigest)
            throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            IllegalStateException,
            UnsupportedEncodingException,
            IllegalArgumentException {
        int counter = flowCounter;
        int next = (counter & 0x11) + (counter | 0x11);
        flowState = next % 128;
        int parity = next % 2;
        // By the code, IV_P1 ^ IV_P2 keys the digest, KEY_P1 ^ KEY_P2 is the cipher key, and
        // KEY_P3 ^ KEY_P4 is passed as the iv.
        final byte[] gen_iv = combineParts(IV_P1, IV_P2);
        final byte[] gen_key = combineParts(KEY_P1, KEY_P2);
        final byte[] cleartext = decryptMessage(message,
                gen_key,
                combineParts(KEY_P3, KEY_P4));
        byte[] real = null;
        String secret;
        // A null cleartext yields a null secret and skips the digest check.
        if ((cleartext != null ? 68 : 70) != 68) {
            secret = null;
        } else {
            int branch = flowCounter + 27;
            flowState = branch % 128;
            if ((branch % 2 == 0 ? 1 : 0) == 1) {
                Arrays.equals(expectedDigest, transformHash(cleartext, gen_iv));
                try {
                    throw null;
                } catch (Throwable t) {
                    throw t;
                }
            }
            // The digest is checked before any String is built, so a mismatch throws
            // IllegalStateException and no unverified text is returned.
            real = transformHash(cleartext, gen_iv);
            if (!Arrays.equals(expectedDigest, real)) {
                throw new IllegalStateException((String) null);
            }
            // The charset name comes from fun, and an unknown name throws
            // UnsupportedEncodingException.
            secret = new String(cleartext,
                    fun("", "", '\u958e', "", 0)
                    .intern());
            int after = flowState + 14 - 1;
            flowCounter = after % 128;
            int afterParity = after % 2;
        }

        // Clear key data from memory
        clearBytes(gen_iv);
        // clearBytes ignores null, so real may still be null here when cleartext was null.
        clearBytes(gen_key);
        clearBytes(cleartext);
        clearBytes(real);
        return secret;
    }

    /**
     * Checksum procedure
     *
     * @param buffer the data to be checksumed
     * @return the checksum of the input value
     */
    private short checksum16(final byte[] buffer) {
        // Computes a Fletcher-style 16-bit sum: a accumulates bytes, b accumulates a, both are
        // folded to 8 bits at the end of each block, and the result is (b << 8) | a; a null or
        // empty buffer returns -1.
        int state = flowState;
        int next = ((state | 0x21) << 1) - (state ^ 0x21);
        flowCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            if (buffer != null && (buffer.length == 0 ? 1 : 0) != 1) {
                int len = buffer.length;
                short a = 255;
                short b = 255;
                int i = 0;
                // Processes blocks of 20 bytes, with a shorter final block taking whatever is
                // left.
                while ((len > 0 ? 0 : 1) != 1) {
                    // Blocks of at most 20 bytes
                    int tlend = 20;
                    if ((len > 20 ? 0 : 1) != 0) {
                        tlend = len;
                    } else {
                        int step = flowState + 79;
                        flowCounter = step % 128;
                        int stepParity = step % 2;
                    }
                    int negated = -tlend;
                    // (len | -t) + (len & -t) equals len - t, so len drops by the block size.
                    len = (len | negated) + (len & negated);
                    do {
                        byte txor = buffer[i];
                        // a += byte and b += a; bytes are signed, so values from 0x80 upward lower
                        // a, and the casts wrap at 16 bits.
                        a = (short) ((a ^ txor) + ((a & txor) << 1));
                        b = (short) (((b | a) << 1) - (b ^ a));
                        int advanced = (i ^ 0x47) + ((i & 0x47) << 1);
                        // 0xffffffba is ~0x45, so this is advanced - 0x45 - 1; with advanced = i +
                        // 0x47 the net step is i + 1.
                        i = (advanced & ~0x45) + (advanced | 0xffffffba);
                        tlend = tlend - 0 - 1;
                    } while ((tlend <= 0 ? 0 : 1) == 1);
                    int after = flowState + 63;
                    flowCounter = after % 128;
                    int afterParity = after % 2;
                    int low = a & 0xff;
                    int high = -(-(a >> 8));
                    // Folds each sum to low byte plus high byte; for example a = 258 becomes 2 + 1
                    // = 3.
                    a = (short) (((low | high) << 1) - (high ^ low));
                    b = (short) ((b & 0xff) - ~(b >> 8) - 1);
                }
                int aLow = a & 0xff;
                int aHigh = a >> 8;
                short foldedA = (short) ((aLow ^ aHigh) + ((aLow & aHigh) << 1));
                int bLow = b & 0xff;
                int bHigh = -(-(b >> 8));
                int foldedB = (short) (((bLow | bHigh) << 1) - (bLow ^ bHigh)) << 8;
                int counter = flowCounter;
                int end = ((counter | 0x37) << 1) - (counter ^ 0x37);
                flowState = end % 128;
                int endParity = end % 2;
                // (x & y) | (x ^ y) equals x | y; for buffer {1, 2}, a reaches 258 and b 769,
                // which fold to 3 and 4, giving 4 << 8 | 3 = 1027.
                return (short) (foldedA & foldedB | foldedB ^ foldedA);
            }
            int fallback = (state ^ 0x47) + ((state & 0x47) << 1);
            flowCounter = fallback % 128;
            int fallbackParity = fallback % 2;
            return -1;
        }
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Decodes the secret embedded in the payload.
     *
     * @return the decoded secret
     */
    public String getSecret()
            throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            IllegalStateException,
            UnsupportedEncodingException,
            IllegalArgumentException {
        // Decrypts the built-in payload against CHECK_SUM; the payload is rebuilt on every call.
        int next = flowState + 125;
        flowCounter = next % 128;
        int parity = next % 2;
        String secret = decodeDataPart2(buildPayload(), CHECK_SUM);
        int state = flowState;
        int after = (state & 0x6f) + (state | 0x6f);
        flowCounter = after % 128;
        if ((after % 2 != 0 ? 34 : 63) != 34) {
            return secret;
        }
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Read secret from the stream
     *
     * @param fd stream to read from; it is closed afterwards
     * @return the decoded secret
     */
    public String readSecret(InputStream fd)
            throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            IllegalStateException,
            IOException,
            IllegalArgumentException {
        // Decodes one framed secret from fd; decodeData closes fd on every outcome.
        int state = flowState;
        int next = (state & 0x1b) + (state | 0x1b);
        flowCounter = next % 128;
        int parity = next % 2;
        String secret = decodeData(fd);
        int counter = flowCounter;
        int after = (counter & 0x45) + (counter | 0x45);
        flowState = after % 128;
        if ((after % 2 == 0 ? 1 : 0) != 0) {
            try {
                int unused = 13 / 0;
                return secret;
            } catch (Throwable t) {
                throw t;
            }
        }
        return secret;
    }

    /**
     * Rebuilds a class or method name from the lookup table.
     */
    private static String nameFromTable(short start, short index, int count) {
        // Rebuilds a string of count + 4 characters: the first is 106 - start, and each later one
        // is the previous value minus the table byte at index + 4 + k minus 2.
        int position = index + 4;
        int size = count + 4;
        int current = 106 - start;
        byte[] names = table;
        byte[] chars = new byte[size];
        int last = size - 1;
        int filled;
        if (names == null) {
            current = current + -position - 2;
            filled = 0;
        } else {
            filled = 0;
        }
        while (true) {
            position++;
            chars[filled] = (byte) current;
            int nextFilled = filled + 1;
            if (filled == last) {
                // The hibyte 0 constructor maps each byte to a char with a zero high byte, so
                // negative bytes become 0x80 to 0xFF.
                return new String(chars, 0);
            }
            // For example, start 6 gives a first byte of 100, and a table byte of 3 then gives 100
            // - 3 - 2 = 95.
            current = current + -names[position] - 2;
            filled = nextFilled;
        }
    }

    /**
     * Called by the static initializer before any decoding; calling it again resets the same fixed
     * values.
     */
    public static void initStringKeys() {
        keyForXor = '\0';
        offset = 0;
        randomNumber = 1001556216338204250L;
    }

    /**
     * Assigns fixed values to table and tableStart; nothing here is random.
     */
    private static void generateRandomStringKey() {
        table = new byte[]{};
        tableStart = 78;
    }

    /**
     * Generic erasure makes the cast unchecked, so any throwable, checked ones included, is thrown
     * as is; the RuntimeException return type only lets callers write `throw rethrow(t)`, since
     * this method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Wraps AES in two forms. The KeyMaterial overloads of encrypt and decrypt check the key, then run
 * a BufferedCipher over BlockCipherMode with the nonce as IV. The byte-array overloads run an
 * AEADBlockCipher with a 128-bit tag and optional associated text. Error messages, the expected
 * algorithm name and method names for reflective calls are built at runtime by decodeString,
 * buildTableString and buildLookupName from static tables and keys. Every instance and thread
 * shares the static stateCounter and stateIndex, which most methods advance mod 128 and branch on
 * by parity. Any Throwable caught at method level leaves through handle unchanged.
 */
package brarovik.cipher3;

import brarovik.cipher.AEADBlockCipher;
import brarovik.cipher.BlockCipherMode;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.CryptoException;
import brarovik.engines.AESEngine;
import brarovik.io.ChainedFailureException;
import brarovik.keystore.KeyMaterial;
import brarovik.params.AEADParameters;
import brarovik.params.CipherResult;
import brarovik.params.ParametersWithIV;
import brarovik.session.SessionException;
import util.core.security.cipher.CipherAlgorithm;
import util.app.core.crypto.BufferedCipher;

public class BlockCipherWrapper extends CipherAlgorithm {

    /**
     * Static tables and keys read by the string builders; decodeString reads shortTable only when
     * byteTable is null.
     */
    private static short[] shortTable;
    private static byte[] prefixTable;
    private static int prefixOffset;
    private static byte[] suffixTable;
    private static int suffixOffset;
    /**
     * Shared across all instances with no locking; each update keeps the value in 0..127, and the
     * low bit picks which branch several methods take next.
     */
    private static int stateCounter;
    private static int stateIndex;
    private static byte[] byteTable;
    private static int charKey;
    private static int shiftKey;
    private static int modulus;

    /**
     * block size
     */
    private int blockSize = 0;

    /**
     * used variant identifier
     */
    private int variant;

    static {
        // Sets up the suffix and prefix tables and offsets before the counters and keys, so the
        // helpers that read them have data once class initialisation finishes.
        initSuffixTable();
        initPrefixTable();
        stateCounter = 0;
        stateIndex = 1;
        byteTable = new byte[] {};
        // charKey is added to decodeString's firstChar argument to form the first character, and
        // shiftKey is added to its lengthOffset to form the length.
        charKey = 1915397656;
        shiftKey = 29;
        modulus = 1999935643;
    }

    /**
     * Constructor.
     * 
     * @param variant variant identifier (3,5)
     */
    public BlockCipherWrapper(int variant) {
        // Only variants 3 and 5 are accepted: 3 sets block size 16 and 5 sets 12. Any other value
        // throws CryptoException with a decoded message, so no instance exists for it.
        switch (variant) {
            case 3:
                this.variant = variant;
                blockSize = 16;
                break;
            case 5:
                this.variant = variant;
                blockSize = 12;
                break;
            default:
                throw new CryptoException(decodeString((byte) 0, -30, (short) 0, -1999935643,
                        -1915397571).intern());
        }
    }

    /**
     * Decodes an obfuscated string from the static tables.
     */
    private static String decodeString(byte xorKey, int lengthOffset, short addend, int index, int firstChar) {
        // Every Throwable raised below, including checked ones from reflection, goes through
        // handle, so the caller sees the original exception type rather than a wrapper.
        try {
            StringBuilder builder = new StringBuilder();
            int shift = shiftKey;
            // Callers that pass -30 get -30 + 29 = -1 with the current shiftKey, which makes the
            // length come from a table. The argument 96 gives 125 and 3 gives 32, which are used
            // directly as lengths.
            int length = lengthOffset + shift;
            int fromTable;
            if (length == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                byte[] bytes = byteTable;
                // With byteTable present, the length is read at index minus or plus modulus
                // depending on counter parity. The constructor's index -1999935643 plus modulus
                // 1999935643 gives offset 0.
                if (bytes != null) {
                    int counter = stateCounter + 49;
                    stateIndex = counter % 128;
                    length = (byte) (counter % 2 != 0 ? bytes[modulus + index] + shift
                            : bytes[index - modulus] << shift);
                } else {
                    length = (short) (shortTable[modulus + index] + shift);
                }
            }
            // A zero or negative length skips the loop, so the builder stays empty and the method
            // returns an empty string.
            if (length > 0) {
                int counter = stateIndex + 35;
                stateCounter = counter % 128;
                int position;
                // The start position depends on counter parity. The extra fromTable term moves it
                // by one when the length was itself read from a table.
                if (counter % 2 != 0) {
                    position = index * length * 3 % modulus + fromTable;
                } else {
                    position = index + length - 2 + modulus + fromTable;
                }
                // The cast to char keeps only the low 16 bits of the sum. Each later character is
                // computed from the previous one, so one wrong entry shifts every character after
                // it.
                char charValue = (char) (firstChar + charKey);
                builder.append(charValue);
                for (int i = 1; i < length; i++) {
                    int step = stateIndex + 57;
                    stateCounter = step % 128;
                    int nextPosition;
                    int value;
                    decode: {
                        // Each step reads shortTable when byteTable is null and byteTable
                        // otherwise. It adds addend, XORs with xorKey, and adds the result to the
                        // previous character.
                        if (step % 2 == 0) {
                            if (byteTable == null) {
                                nextPosition = position - 1;
                                value = charValue + ((short) (shortTable[position] + addend) ^ xorKey);
                                break decode;
                            }
                        } else {
                            // On the odd branch, a no-argument Object method named by
                            // buildLookupName(0, 1, 0) is invoked reflectively with a null target.
                            // Its Integer result is unboxed and discarded.
                            byte[] bytes = byteTable;
                            try {
                                ((Integer) Object.class.getMethod(buildLookupName((short) 0, (short) 1, (byte) 0),
                                        (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                            } catch (Throwable t) {
                                // Reflection wraps exceptions thrown by the target. Rethrowing
                                // getCause first surfaces the underlying exception, and t itself
                                // is rethrown only when it has no cause.
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            if (bytes == null) {
                                nextPosition = position - 1;
                                value = charValue + ((short) (shortTable[position] + addend) ^ xorKey);
                                break decode;
                            }
                        }
                        int counter2 = stateCounter + 49;
                        stateIndex = counter2 % 128;
                        if (counter2 % 2 != 0) {
                            nextPosition = position - 1;
                            value = charValue + ((byte) (byteTable[position] + addend) ^ xorKey);
                        } else {
                            // In this parity branch the position jumps forward by 42, and the
                            // entry is multiplied by addend and subtracted, instead of added with
                            // a step back of one.
                            nextPosition = position + 42;
                            value = charValue - ((byte) (byteTable[position] * addend) ^ xorKey);
                        }
                    }
                    charValue = (char) value;
                    position = nextPosition;
                    builder.append(charValue);
                }
            }
            try {
                // prefixOffset 253 & 3 = 1, so buildLookupName gets offset 1 and name index 0. The
                // method it names is invoked on the builder to produce the returned String.
                byte offset = (byte) (prefixOffset & 3);
                byte nameIndex = (byte) (offset - 1);
                return (String) Object.class.getMethod(buildLookupName(offset, nameIndex, nameIndex),
                        (Class<?>[]) null).invoke(builder, (Object[]) null);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
        } catch (Throwable t) {
            throw handle(t);
        }
    }

    /**
     * Encrypt.
     * 
     * @param keystoreKey key
     * @param data input bytes
     * @param nonce IV bytes
     * @return output bytes
     */
    @Override
    public byte[] encrypt(KeyMaterial keystoreKey, byte[] data, byte[] nonce) {
        // A null key, data or nonce reaches the last IllegalArgumentException. An unusable key or
        // an algorithm name that doesn't match reaches the one before it.
        try {
            int index = stateIndex;
            stateCounter = (index + 53) % 128;
            checks: {
                if (keystoreKey != null) {
                    int counter = index + 57;
                    stateCounter = counter % 128;
                    if (counter % 2 != 0) {
                        throw new NullPointerException();
                    }
                    if (data != null) {
                        int step = index + 77;
                        stateCounter = step % 128;
                        if (step % 2 == 0) {
                            if (nonce == null) {
                                break checks;
                            }
                        } else {
                            try {
                                ((Integer) Object.class.getMethod(buildLookupName((short) 0, (short) 1, (byte) 0),
                                        (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            if (nonce == null) {
                                break checks;
                            }
                        }
                        if (keystoreKey.isUsable()) {
                            int check = stateCounter + 111;
                            stateIndex = check % 128;
                            // The algorithm name to compare against is decoded with different
                            // arguments depending on the parity of stateCounter + 111.
                            if (check % 2 == 0
                                    ? keystoreKey.getAlgorithm().equals(
                                            decodeString((byte) 0, 96, (short) 1, -1999935612, -1915397591).intern())
                                    : keystoreKey.getAlgorithm().equals(
                                            decodeString((byte) 0, -30, (short) 0, -1999935612, -1915397591).intern())) {
                                // A new cipher is built on every call, so no cipher state carries
                                // from one call to the next. It is keyed with the raw key bytes,
                                // and the nonce is the IV.
                                final BufferedCipher cipher = new BufferedCipher(
                                        new BlockCipherMode(new AESEngine()));
                                cipher.init(false,
                                        new ParametersWithIV(
                                                new CipherResult(keystoreKey.getKey()), nonce));

                                // The buffer is sized from getOutputSize before any processing.
                                // processBytes returns the count it wrote, and doFinal appends the
                                // rest at that offset.
                                byte[] result = new byte[cipher.getOutputSize(data.length)];
                                int size = cipher.processBytes(data, 0, data.length, result, 0);

                                try {
                                    cipher.doFinal(result, size);
                                } catch (Exception ex) {

                                    // clear memory
                                    StringDecoder.clearBytes(result);

                                    // The doFinal failure is kept as the cause, and the message
                                    // comes from the same decodeString arguments that decrypt uses
                                    // for its failure.
                                    throw (new CryptoException(
                                            decodeString((byte) 0, -30, (short) 0,
                                                    -1999935598, -1915397577).intern(), ex));
                                }

                                stateCounter = (stateIndex + 5) % 128;
                                return result;
                            }
                        }
                        throw (new IllegalArgumentException(decodeString((byte) 0, -30,
                                (short) 0, -1999935609, -1915397583).intern()));
                    }
                }
            }
            throw (new IllegalArgumentException(decodeString((byte) 0, -30, (short) 0,
                    -1999935622, -1915397578).intern()));
        } catch (Throwable t) {
            throw handle(t);
        }
    }

    /**
     * Decrypt.
     * 
     * @param keystoreKey key
     * @param data input bytes
     * @param nonce IV bytes
     * @return output bytes
     */
    @Override
    public byte[] decrypt(KeyMaterial keystoreKey, byte[] data, byte[] nonce) {
        // Applies the same argument checks as the KeyMaterial encrypt, in the same order, and
        // throws the same two IllegalArgumentException messages.
        try {
            int counter = stateCounter + 121;
            stateIndex = counter % 128;
            checks: {
                if (counter % 2 != 0) {
                    if (keystoreKey == null) {
                        break checks;
                    }
                } else {
                    boolean hasKey;
                    try {
                        ((Integer) Object.class.getMethod(buildLookupName((short) 0, (short) 1, (byte) 0),
                                (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                        // hasKey is set only after the reflective call returns, so any failure
                        // there propagates before the key is looked at.
                        hasKey = keystoreKey != null;
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    if (!hasKey) {
                        break checks;
                    }
                }
                if (data != null) {
                    stateIndex = (stateCounter + 103) % 128;
                    if (nonce != null) {
                        if (keystoreKey.isUsable()) {
                            int check = stateCounter + 63;
                            stateIndex = check % 128;
                            if (check % 2 != 0
                                    ? keystoreKey.getAlgorithm().equals(
                                            decodeString((byte) 0, -30, (short) 0, -1999935612, -1915397591).intern())
                                    : keystoreKey.getAlgorithm().equals(
                                            decodeString((byte) 1, 3, (short) 1, -1999935612, -1915397591).intern())) {
                                final BufferedCipher cipher = new BufferedCipher(new BlockCipherMode(
                                        new AESEngine()));
                                cipher.init(true,
                                        new ParametersWithIV(new CipherResult(keystoreKey.getKey()), nonce));

                                // Sizing the output and appending at the offset returned by
                                // processBytes work the same way as in encrypt.
                                byte[] result = new byte[cipher.getOutputSize(data.length)];
                                int size = cipher.processBytes(data, 0, data.length, result, 0);

                                try {
                                    cipher.doFinal(result, size);
                                } catch (Exception ex) {

                                    // clear memory
                                    StringDecoder.clearBytes(result);

                                    throw (new CryptoException(decodeString((byte) 0, -30, (short) 0,
                                            -1999935598, -1915397577).intern(),
                                            ex));
                                }

                                int next = stateCounter + 117;
                                stateIndex = next % 128;
                                if (next % 2 != 0) {
                                    return result;
                                }
                                throw new NullPointerException();
                            }
                        }
                        throw (new IllegalArgumentException(decodeString((byte) 0, -30, (short) 0,
                                -1999935609, -1915397583).intern()));
                    }
                }
            }
            throw (new IllegalArgumentException(decodeString((byte) 0, -30, (short) 0,
                    -1999935622, -1915397578).intern()));
        } catch (Throwable t) {
            throw handle(t);
        }
    }

    /**
     * Get block size.
     * 
     * @return block size
     */
    @Override
    public int getBlockSize() {
        // Returns the size fixed by the constructor, 16 for variant 3 and 12 for variant 5, and
        // also advances the shared stateIndex.
        int counter = stateCounter + 5;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return blockSize;
    }

    /**
     * <p>
     * Encrypt using AEAD mode.
     * </p>
     * 
     * @param data input bytes
     * @param key key bytes
     * @param nonce nonce bytes
     * @return encrypted bytes
     * @throws SessionException exception thrown
     */
    public byte[] encrypt(byte[] data, byte[] key, byte[] nonce) throws SessionException {
        // Delegates to encryptWithParams with null associated text, so the output equals calling
        // that method directly with null.
        try {
            int counter = stateCounter + 103;
            stateIndex = counter % 128;
            byte[] result = encryptWithParams(data, key, nonce, null);
            int next = stateIndex + 3;
            stateCounter = next % 128;
            if (next % 2 == 0) {
                return result;
            }
            try {
                ((Integer) Object.class.getMethod(buildLookupName((short) 0, (short) 1, (byte) 0),
                        (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                return result;
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
        } catch (Throwable t) {
            throw handle(t);
        }
    }

    /**
     * <p>
     * Encrypt using AEAD mode.
     * </p>
     * 
     * @param data input bytes
     * @param key key bytes
     * @param nonce nonce bytes
     * @param initialAssociatedText associated text
     * @return encrypted bytes
     * @throws SessionException exception thrown
     */
    public byte[] encryptWithParams(byte[] data, byte[] key, byte[] nonce,
            byte[] initialAssociatedText) throws SessionException {
        try {
            // The key, parameters, engine and cipher are new on each call, which keeps separate
            // calls independent of one another.
            final CipherResult cipherKey = new CipherResult(key);

            // The tag length is 16 * 8 = 128 bits. initialAssociatedText may be null, which is
            // what the three-argument overloads pass.
            final AEADParameters parameters = new AEADParameters(cipherKey, 16 * 8, nonce,
                    initialAssociatedText);

            final AESEngine blockCipher = new AESEngine();
            final AEADBlockCipher cipher = new AEADBlockCipher(blockCipher);

            // true selects the encrypting direction, and decryptWithParams passes false. Apart
            // from that, the two methods build the cipher the same way.
            cipher.init(true, parameters);

            int size;
            // The buffer is sized by getOutputSize, and the count returned by processBytes tells
            // doFinal where to write the remaining output.
            byte[] result = new byte[cipher.getOutputSize(data.length)];

            size = cipher.processBytes(data, 0, data.length, result, 0);

            try {
                // A ChainedFailureException from doFinal becomes a SessionException. Its message
                // comes from the exception itself, and the original is kept as the cause.
                cipher.doFinal(result, size);
            } catch (ChainedFailureException ex) {
                // the message is read reflectively
                String message;
                try {
                    // The getter's name is built by buildTableString(0, 0, 0), and it is invoked
                    // with no arguments on the caught exception.
                    message = (String) ChainedFailureException.class.getMethod(
                            buildTableString((short) 0, 0, 0), (Class<?>[]) null).invoke(ex, (Object[]) null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new SessionException(message, ex);
            }

            int counter = stateCounter;
            stateIndex = (counter + 39) % 128;
            int next = counter + 119;
            stateIndex = next % 128;
            if (next % 2 != 0) {
                stateCounter = (next % 128 + 57) % 128;
                return result;
            }
            throw new NullPointerException();
        } catch (Throwable t) {
            throw handle(t);
        }
    }

    /**
     * <p>
     * Decrypt using AEAD mode.
     * </p>
     * 
     * @param data input bytes
     * @param key key bytes
     * @param nonce nonce bytes
     * @return decrypted bytes
     * @throws SessionException exception thrown
     */
    public byte[] decrypt(byte[] data, byte[] key, byte[] nonce) throws SessionException {
        // Delegates to decryptWithParams with null associated text.
        int counter = stateCounter + 117;
        stateIndex = counter % 128;
        byte[] result = decryptWithParams(data, key, nonce, null);
        int next = stateIndex + 65;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return result;
    }

    /**
     * <p>
     * Decrypt using AEAD mode.
     * </p>
     * 
     * @param data input bytes
     * @param key key bytes
     * @param nonce nonce bytes
     * @param initialAssociatedText associated text
     * @return decrypted bytes
     * @throws SessionException exception thrown
     */
    public byte[] decryptWithParams(byte[] data, byte[] key, byte[] nonce,
            byte[] initialAssociatedText) throws SessionException {
        try {
            final CipherResult cipherKey = new CipherResult(key);
            final AEADParameters parameters = new AEADParameters(cipherKey, 16 * 8, nonce, initialAssociatedText);

            final AESEngine blockCipher = new AESEngine();
            final AEADBlockCipher cipher = new AEADBlockCipher(blockCipher);

            // false selects decryption, with the same 128-bit tag and parameter layout as
            // encryptWithParams, so both sides must pass the same nonce and associated text.
            cipher.init(false, parameters);

            int size;
            byte[] result = new byte[cipher.getOutputSize(data.length)];

            size = cipher.processBytes(data, 0, data.length, result, 0);

            try {
                // A doFinal failure becomes a SessionException with the reflectively read message,
                // as in encryptWithParams.
                cipher.doFinal(result, size);
            } catch (ChainedFailureException ex) {
                // the message is read reflectively
                String message;
                try {
                    message = (String) ChainedFailureException.class.getMethod(
                            buildTableString((short) 0, 0, 0), (Class<?>[]) null).invoke(ex, (Object[]) null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new SessionException(message, ex);
            }

            int index = stateIndex;
            stateCounter = (index + 43) % 128;
            stateCounter = (index + 115) % 128;
            stateCounter = (index + 83) % 128;
            return result;
        } catch (Throwable t) {
            throw handle(t);
        }
    }

    /**
     * Sets the table and offset that buildTableString reads.
     */
    private static void initSuffixTable() {
        suffixTable = new byte[] {};
        suffixOffset = 242;
    }

    /**
     * Builds a string from the suffix table.
     */
    private static String buildTableString(short offsetKey, int valueKey, int lengthKey) {
        // Builds 10 - 4 * lengthKey bytes, reading the table from index 4 - 3 * offsetKey. For the
        // (0, 0, 0) used by the AEAD methods, that gives length 10 with reading from index 4.
        int value = valueKey * 3 + 103;
        int length = 10 - lengthKey * 4;
        byte[] table = suffixTable;
        int i = 4 - offsetKey * 3;
        byte[] result = new byte[length];
        int index;
        // With a null table, the start index moves up by one and the first byte is derived from
        // length and value.
        if (table == null) {
            i++;
            value = length + -value - 7;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            result[index] = (byte) value;
            if (next == length) {
                // new String(byte[], int) is the hibyte constructor, so each byte becomes one char
                // in 0..255 with a zero high byte.
                return new String(result, 0);
            }
            byte entry = table[i];
            i++;
            // Each next byte is the previous value minus the table entry minus 7, truncated to a
            // byte when stored.
            value = value + -entry - 7;
            index = next;
        }
    }

    /**
     * Sets the table and offset that buildLookupName reads; decodeString also reads prefixOffset.
     */
    private static void initPrefixTable() {
        prefixTable = new byte[] {};
        prefixOffset = 253;
    }

    /**
     * Builds a member name from the prefix table.
     */
    private static String buildLookupName(short valueKey, short offsetKey, byte lengthKey) {
        // Builds 2 * lengthKey + 8 bytes, starting from 12 * valueKey + 104 and reading the table
        // from 11 - 7 * offsetKey. For (0, 1, 0), that gives length 8 with reading from index 4.
        int length = lengthKey * 2 + 8;
        int i = 11 - offsetKey * 7;
        int value = valueKey * 12 + 104;
        byte[] table = prefixTable;
        byte[] result = new byte[length];
        int count = -1;
        int index = length - 1;
        if (table == null) {
            value = i++ + -value + 3;
            count = -1;
        }
        while (true) {
            count++;
            result[count] = (byte) value;
            // The loop stops once index length - 1 is filled, so exactly length bytes are produced
            // and the table is read length - 1 times.
            if (count == index) {
                return new String(result, 0);
            }
            byte entry = table[i];
            i++;
            // Each next byte is the previous value minus the table entry plus 3, truncated to a
            // byte when stored.
            value = value + -entry + 3;
        }
    }

    /**
     * Because of erasure the cast to T is unchecked, so any Throwable, checked or not, is rethrown
     * as is. The RuntimeException return type only lets callers write throw handle(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException handle(Throwable t) throws T {
        throw (T) t;
    }

}

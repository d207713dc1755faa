/*
 * Parses and checks a binary envelope: a 10-byte header, a type byte at offset 10, a body that is
 * either plain or encrypted, and, when the header asks for it, a 70-byte signature block at the
 * end. The constructor does all the work in a fixed order. It validates the header fields and the
 * type byte, then verifies the signature over every byte before that block. Next it either
 * decrypts the body or copies it directly, and finally maps the payload's first byte to a status.
 * Both keys come from one token set fetched from the session manager: the header's high nibble
 * picks the verification key and its low nibble picks the unwrapping key. Two static counters are
 * shared by all instances and advanced by most methods.
 */
package util.envelope;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import brarovik.codec5.ByteBlob;
import brarovik.codec5.StringDecoder;
import brarovik.codec8.FrameHeader;
import brarovik.codec8.TokenSet;
import brarovik.crypto3.CryptoException;
import brarovik.crypto7.BlindVerifier;
import brarovik.cipher.BlockCipherMode;
import brarovik.engines.AESEngine;
import brarovik.error.ApiException;
import brarovik.io.ChainedFailureException;
import brarovik.io.ValidationException;
import org.bouncycastle.crypto.digests.SHA256Digest;
import brarovik.params.DsaParameters;
import brarovik.params.DsaPublicKeyParameters;
import brarovik.params.CipherResult;
import brarovik.params.ParametersWithIV;
import brarovik.envelope.EncodedEnvelope;
import brarovik.ai.CipherUtil;
import brarovik.ai.StreamReader;
import brarovik.stream.CountingInputStream;
import brarovik.stream.DataReader;
import brarovik.secret.ByteSource;
import util.app.core.crypto.BufferedCipher;
import util.crypto.token.SessionManager;
import com.welrotec.idp.mobile.msp.d;
import com.welrotec.idp.mobile.msp.DsaPublicKeyParams;

/**
 * After the constructor returns, getStatus, getHeader and getPayload only hand back the values it
 * stored.
 */
class SecureEnvelope implements EncodedEnvelope {

    private static char[] charTable;

    private static int charScale;

    private static boolean intArrayMode;

    private static boolean charMode;

    private static byte[] keyBytes = null;

    /**
     * stateA and stateB are shared by every instance and call; each update takes a non-negative
     * sum mod 128, so both stay in 0..127.
     */
    private static int seedValue;

    private static int stateA;

    private static int stateB;

    /**
     * The header's payload must equal this array exactly for the constructor to accept the data.
     */
    private static final byte[] expectedMagic;

    static {
        // initKeyBytes and initDefaults run before any constructor, so buildString and
        // decodeString always find their tables set. After this block stateA is (1 + 77) % 128 =
        // 78.
        initKeyBytes();
        stateA = 0;
        stateB = 1;
        initDefaults();
        expectedMagic = new byte[]{};
        stateA = (stateB + 77) % 128;
    }

    /**
     * Holds the first integer of the signature block; parseKeys sets it, and verifySignature
     * clears it once verification ends, whatever the outcome.
     */
    private brarovik.data.ByteSource signingKey;

    /**
     * Holds the second integer of the signature block, with the same lifetime as signingKey.
     */
    private brarovik.data.ByteSource encryptionKey;

    /**
     * Derived from payload[0] by statusFromCode at the end of the constructor.
     */
    private d status;

    /**
     * Either bytes from offset 10 (the type byte included) up to the signature block, or the
     * decrypted body.
     */
    private byte[] payload;

    /**
     * The whole input, kept by reference; decrypt and verifySignature both read from it.
     */
    private byte[] rawData;

    private FrameHeader header;

    public SecureEnvelope(byte[] data) throws ApiException {
        StringDecoder.requireAllNonNull(new Object[]{data});
        // Fewer than 11 bytes cannot hold the 10-byte header plus the type byte at offset 10.
        if (data.length < (1 << 1) + 9) {
            throw new ApiException(-1,
                decodeString(null, null, "", 127).intern());
        }
        byte[] headerBytes = Arrays.copyOfRange(data, 0, (1 << 1) + 8);
        header = new FrameHeader(headerBytes);
        rawData = data;
        if (header.getVersion() != 3) {
            throw new ApiException(-3,
                decodeString(null, null, "", 127).intern());
        }
        if (!Arrays.equals(expectedMagic, header.getPayload())) {
            throw new ApiException(-1,
                decodeString(null, null, "", 127).intern());
        }
        if (header.getFlags() != 1) {
            throw new ApiException(-3,
                decodeString(null, null, "", 127).intern());
        }
        // Wrapped bodies need type 208. Plain bodies need 209 or 242, the two codes statusFromCode
        // accepts, because for them this byte becomes payload[0].
        int thirdByte = rawData[(1 << 1) + 8] & 255;
        if (isWrapped()) {
            if (thirdByte != 208) {
                throw new ApiException(-1,
                    decodeString(null, null, "", 127).intern());
            }
        } else {
            if (thirdByte != 209 && thirdByte != 242) {
                throw new ApiException(-1,
                    decodeString(null, null, "", 127).intern());
            }
        }
        TokenSet tokenSet = (TokenSet) SessionManager.getInstance().getEntry(decodeString(null, null, "", 127).intern());
        // The signature is checked on the raw bytes before any unwrapping, so a bad signature
        // stops construction before the unwrapping key is used.
        if (isSigned()) {
            int result = verifySignature(tokenSet.getToken(getHeader()
                .getHighNibble()));
            if (result != 1) {
                throw new ApiException(-5,
                    decodeString(null, null, "", 127).intern());
            }
        }
        if (isWrapped()) {
            decrypt(tokenSet.getEntry(getHeader().getLowNibble()));
        } else {
            byte[] aData = rawData;
            int end;
            if (isSigned()) {
                // the trailing 70 bytes hold the signature block
                end = rawData.length - 70;
            } else {
                end = rawData.length;
            }
            // Example: a signed plain envelope of 100 bytes gives end = 30 and a 20-byte payload
            // (bytes 10..29); unsigned, the payload is bytes 10..99.
            payload = Arrays.copyOfRange(aData, 9 + 1, end);
        }
        // Reports a missing decryption result as code -4 rather than failing later on payload[0].
        if (payload == null) {
            throw new ApiException(-4,
                decodeString(null, null, "", 127).intern());
        }
        status = statusFromCode(payload[0] & 255);
    }

    /**
     * Produces the messages for the ApiExceptions and the token set lookup key. Any Throwable
     * raised inside is rethrown unchecked through sneakyThrow.
     */
    private static String decodeString(String s, int[] chars, String key, int iterations) {
        try {
            byte[] xorKey = null;
            if (key != null) {
                stateB = (stateA + 59) % 128;
                xorKey = key.getBytes("");
            }
            char[] input = s != null ? s.toCharArray() : null;
            char[] charTab = charTable;
            int scale = charScale;
            int i = 0;
            if (charMode) {
                int length = xorKey.length;
                char[] finalResult = new char[length];
                while (i < length) {
                    int next = stateB + 65;
                    int nextMod = next % 128;
                    stateA = nextMod;
                    if (next % 2 != 0) {
                        finalResult[i] = (char) (charTab[xorKey[length / 0 / i] % iterations] * scale);
                        i += 75;
                    } else {
                        finalResult[i] = (char) (charTab[xorKey[length - 1 - i] + iterations] - scale);
                        i++;
                    }
                    stateB = (nextMod + 69) % 128;
                }
                return new String(finalResult);
            }
            if (!intArrayMode) {
                int length = chars.length;
                char[] output = new char[length];
                for (; i < length; i++) {
                    stateA = (stateB + 87) % 128;
                    output[i] = (char) (charTab[chars[length - 1 - i] - iterations] - scale);
                }
                return new String(output);
            }
            int length = input.length;
            char[] output = new char[length];
            while (i < length) {
                output[i] = (char) (charTab[input[length - 1 - i] - iterations] - scale);
                i++;
                stateA = (stateB + 45) % 128;
            }
            return new String(output);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Maps a type code to a status: 209 gives H0, 242 gives I0, and any other value fails with
     * code -4.
     */
    public static d statusFromCode(int statusCode) throws ApiException {
        int next = stateA + 99;
        stateB = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        if (statusCode != 209) {
            if (statusCode != 242) {
                throw new ApiException(-4,
                    decodeString(null, null, "", 127).intern());
            }
            d result = d.I0;
            int check = stateA + 115;
            stateB = check % 128;
            if (check % 2 == 0) {
                throw new NullPointerException();
            }
            return result;
        }
        d result = d.H0;
        stateB = (stateA + 1) % 128;
        return result;
    }

    @Override
    public d getStatus() {
        int next = stateA + 7;
        stateB = next % 128;
        d result = status;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        stateA = (stateB + 59) % 128;
        return result;
    }

    public FrameHeader getHeader() {
        FrameHeader result = header;
        int next = stateA + 57;
        stateB = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    public byte[] getPayload() {
        stateB = (stateA + 51) % 128;
        byte[] result = payload;
        stateA = (stateB + 23) % 128;
        return result;
    }

    /**
     * A non-zero high nibble means a 70-byte signature block ends the data; the same nibble
     * indexes the verification key in the constructor.
     */
    public boolean isSigned() {
        boolean result = false;
        if (header.getHighNibble() > 0) {
            result = true;
        }
        stateB = (stateA + 7) % 128;
        return result;
    }

    /**
     * Reads the length field after the 11-byte prefix and takes that many following bytes as
     * ciphertext. It derives a 16-byte key by encrypting a block built from the header's version
     * bytes under the unwrapper's key. It then decrypts the ciphertext with that derived key and
     * an IV of the version bytes repeated. Success stores the payload; I/O errors become code -1
     * and crypto or validation errors become code -6.
     */
    public void decrypt(ByteSource unwrapper) throws ApiException {
        try {
            Exception failure;
            try {
                ByteArrayInputStream outerStream = new ByteArrayInputStream(rawData);
                CountingInputStream countingOuter = new CountingInputStream(outerStream);
                DataReader outerReader = new DataReader(countingOuter);
                // skip the 10-byte header and the type byte
                outerReader.readBytes((1 << 1) + 9);
                long posBeforeDer = countingOuter.getPosition();
                int contentLength = StreamReader.readLength(outerReader,
                    Integer.MAX_VALUE);
                // The size of the length field itself. If it takes one byte and says 32, the
                // ciphertext is bytes 12..43, and the envelope needs at least 44 bytes, or 114
                // when signed.
                int derHeaderLen = (int) (countingOuter.getPosition() - posBeforeDer);
                int totalLength = rawData.length;
                int expectedTotal = derHeaderLen + contentLength + 11;
                int signatureLength;
                if (isSigned()) {
                    stateB = (stateA + 83) % 128;
                    stateA = (stateB + 61) % 128;
                    signatureLength = 70;
                } else {
                    stateA = (stateB + 21) % 128;
                    signatureLength = 0;
                }
                // Rejects data too short to hold the declared ciphertext plus any signature block,
                // before copyOfRange would silently pad with zeros.
                if (totalLength < expectedTotal + signatureLength) {
                    throw new ApiException(-1,
                        decodeString(null, null, "", 127).intern(), new Object[0]);
                }
                byte[] encOuter = rawData;
                int encryptedStart = derHeaderLen + 11;
                byte[] ciphertext = Arrays.copyOfRange(encOuter,
                    encryptedStart, encryptedStart + contentLength);
                // key derivation block: the header's version bytes, forward, inverted, reversed and reversed inverted
                byte[] iv = new byte[16];
                iv[0] = getHeader().getVersionBytes()[0];
                iv[1] = getHeader().getVersionBytes()[1];
                iv[2] = getHeader().getVersionBytes()[2];
                iv[3] = getHeader().getVersionBytes()[3];
                iv[4] = (byte) (getHeader().getVersionBytes()[0] ^ 0xff);
                iv[5] = (byte) (getHeader().getVersionBytes()[1] ^ 0xff);
                iv[6] = (byte) (getHeader().getVersionBytes()[2] ^ 0xff);
                iv[7] = (byte) (getHeader().getVersionBytes()[3] ^ 0xff);
                iv[8] = getHeader().getVersionBytes()[3];
                iv[9] = getHeader().getVersionBytes()[2];
                iv[10] = getHeader().getVersionBytes()[1];
                iv[11] = getHeader().getVersionBytes()[0];
                iv[12] = (byte) (getHeader().getVersionBytes()[3] ^ 0xff);
                iv[13] = (byte) (getHeader().getVersionBytes()[2] ^ 0xff);
                iv[14] = (byte) (getHeader().getVersionBytes()[1] ^ 0xff);
                iv[15] = (byte) (getHeader().getVersionBytes()[0] ^ 0xff);
                byte[] xorKey = new byte[16];
                // The unwrapper's bytes are the AES key here; the block is encrypted (init true)
                // with a zero IV, and the 16 output bytes become the key for the body.
                byte[] wrapperKeyBytes = unwrapper.copyBytes();
                AESEngine aes = new AESEngine();
                BlockCipherMode cbcMode = new BlockCipherMode(aes);
                BufferedCipher cipher = new BufferedCipher(cbcMode);
                CipherResult kp = new CipherResult(wrapperKeyBytes);
                ParametersWithIV keyAndIv = new ParametersWithIV(kp,
                    new byte[16]);
                cipher.init(true, keyAndIv);
                int outLen = cipher.processBytes(iv, 0, 16, xorKey, 0);
                try {
                    cipher.doFinal(xorKey, outLen);
                } catch (Exception e) {
                    // Clears the partial derived key before reporting the failure, so it does not
                    // outlive the error.
                    StringDecoder.clearBytes(xorKey);
                    throw new CryptoException(decodeString(null, null, "", 127).intern(), e);
                }
                stateB = (stateA + 37) % 128;
                stateA = (stateB + 57) % 128;
                // If the version bytes are four long, copying them to offsets 0, 4, 8 and 12 fills
                // all 16 IV bytes.
                byte[] iv2 = new byte[16];
                StringDecoder.copyInto(getHeader().getVersionBytes(), 0, iv2, 0,
                    getHeader().getVersionBytes().length);
                StringDecoder.copyInto(getHeader().getVersionBytes(), 0, iv2, 4,
                    getHeader().getVersionBytes().length);
                StringDecoder.copyInto(getHeader().getVersionBytes(), 0, iv2, 8,
                    getHeader().getVersionBytes().length);
                StringDecoder.copyInto(getHeader().getVersionBytes(), 0, iv2, 12,
                    getHeader().getVersionBytes().length);
                // The body is decrypted with the derived xorKey, not the unwrapper's key.
                payload = CipherUtil.decryptCbc(ciphertext, iv2, xorKey);
                stateA = (stateB + 49) % 128;
                return;
            } catch (GeneralSecurityException | ChainedFailureException | ValidationException e) {
                failure = e;
            } catch (IOException e) {
                String msg = decodeString(null, null, "", 127).intern();
                throw new ApiException(-1, msg, new Object[0]);
            }
            String msg;
            // Fetches the failure's message by calling, through reflection, a no-argument
            // Exception method whose name buildString produces. If that call fails, it rethrows
            // the underlying cause when one exists.
            try {
                msg = (String) Exception.class
                    .getMethod(buildString((byte) 0, (byte) 0, (byte) 0), (Class<?>[]) null)
                    .invoke(failure, (Object[]) null);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            throw new ApiException(-6, msg, new Object[0]);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A non-zero low nibble marks an encrypted body; the same nibble picks the unwrapping key in
     * the constructor.
     */
    public boolean isWrapped() {
        int next = stateA + 97;
        stateB = next % 128;
        boolean wrapped;
        if (next % 2 == 0) {
            header.getLowNibble();
            throw new ArithmeticException("/ by zero");
        }
        if (header.getLowNibble() > 0) {
            wrapped = true;
        } else {
            stateA = (stateB + 33) % 128;
            wrapped = false;
        }
        stateB = (stateA + 121) % 128;
        return wrapped;
    }

    /**
     * Returns 1 when the signature in the last 70 bytes matches a SHA-256 digest of all preceding
     * bytes under the given DSA public values, otherwise 0. The two signature integers are cleared
     * on every exit path.
     */
    public int verifySignature(DsaPublicKeyParams keyParams) throws ApiException {
        int result = 0;
        boolean verified;
        try {
            // the trailing 70 bytes hold the signature block, the rest is signed
            int sigStart = rawData.length - 70;
            // parseKeys must run first: it fills signingKey and encryptionKey, which the verify
            // call below consumes.
            parseKeys(Arrays.copyOfRange(rawData, sigStart, rawData.length));
            byte[] shaData = Arrays.copyOfRange(rawData, 0, rawData.length - 70);
            BlindVerifier verifier = new BlindVerifier();
            BigInteger prime = CipherUtil.keyToInteger(keyParams.getPrime());
            BigInteger subgroupOrder = CipherUtil.keyToInteger(keyParams.getSubgroupOrder());
            BigInteger generator = CipherUtil.keyToInteger(keyParams.getGenerator());
            BigInteger publicValue = CipherUtil.keyToInteger(keyParams.getPublicValue());
            // The false flag sets the verifier up for checking rather than signing.
            verifier.init(false, new DsaPublicKeyParameters(publicValue,
                new DsaParameters(prime, subgroupOrder, generator)));
            SHA256Digest digest = new SHA256Digest();
            digest.update(shaData, 0, shaData.length);
            byte[] shaDigest = new byte[digest.getDigestSize()];
            digest.doFinal(shaDigest, 0);
            // The two integers from the block are passed in order, signingKey first.
            verified = verifier.verify(shaDigest,
                CipherUtil.keyToInteger(signingKey), CipherUtil.keyToInteger(encryptionKey));
        } catch (NoSuchAlgorithmException e) {
            signingKey.clear();
            encryptionKey.clear();
            stateA = (stateB + 43) % 128;
            return 0;
        } catch (Throwable t) {
            // The null checks cover failures raised inside parseKeys, before either field has been
            // set.
            if (signingKey != null) signingKey.clear();
            if (encryptionKey != null) encryptionKey.clear();
            throw t;
        }
        if (verified) {
            stateB = (stateA + 81) % 128;
            result = 1;
        }
        signingKey.clear();
        encryptionKey.clear();
        stateA = (stateB + 61) % 128;
        return result;
    }

    /**
     * Expects tag 241, a length field, and then two values, each tagged 2 and preceded by a
     * one-byte length. Example: two 32-byte values give content 2+32+2+32 = 68; with a one-byte
     * length field, 1 + 1 + 68 = 70, exactly filling the block.
     */
    public void parseKeys(byte[] encoded) throws ApiException {
        String msg = decodeString(null, null, "", 127).intern();
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(encoded);
            CountingInputStream countingIn = new CountingInputStream(in);
            DataReader reader = new DataReader(countingIn);
            if (reader.read() != 241) {
                throw new ApiException(-1, msg);
            }
            long posBeforeDer = countingIn.getPosition();
            int length = StreamReader.readLength(reader, Integer.MAX_VALUE);
            int lengthFieldSize = (int) (countingIn.getPosition() - posBeforeDer);
            // tag byte, length field and content must fill the block exactly
            if (encoded.length != 1 + lengthFieldSize + length) {
                throw new ApiException(-1, msg);
            }
            if (reader.read() != 2) {
                throw new ApiException(-1, msg);
            }
            int sigLen = reader.read();
            ByteBlob sigBlob = new ByteBlob(reader.readBytes(sigLen), true);
            if (reader.read() != 2) {
                throw new ApiException(-1, msg);
            }
            int encLen = reader.read();
            ByteBlob encBlob = new ByteBlob(reader.readBytes(encLen), true);
            // Both fields are assigned only after both values have been read, so a parse failure
            // leaves neither newly set.
            signingKey = sigBlob;
            encryptionKey = encBlob;
        } catch (IOException e) {
            throw new ApiException(-1, msg);
        }
        stateA = (stateB + 93) % 128;
        stateB = (stateA + 75) % 128;
    }

    /**
     * Builds a string of lengthSeed * 4 + 10 characters, stepping each next character from the
     * previous one using keyBytes; the one call passes zeros, giving ten characters.
     */
    private static String buildString(byte valueSeed, byte lengthSeed, byte indexSeed) {
        int value = 103 - valueSeed * 2;
        int length = lengthSeed * 4 + 10;
        int index = 3 - indexSeed * 2;
        byte[] table = keyBytes;
        byte[] out = new byte[length];
        int pos = 0;
        if (table == null) {
            value = value + -index - 7;
        }
        while (true) {
            index++;
            out[pos] = (byte) value;
            if (++pos == length) {
                return new String(out, 0);
            }
            value = value + -table[index] - 7;
        }
    }

    /**
     * With charMode true, decodeString takes its first branch.
     */
    public static void initDefaults() {
        charScale = 112;
        charTable = new char[]{};
        charMode = true;
        intArrayMode = true;
    }

    private static void initKeyBytes() {
        keyBytes = new byte[]{};
        seedValue = 170;
    }

    /**
     * The cast to T is erased at run time, so any Throwable leaves without being declared. The
     * RuntimeException return type only lets callers write throw sneakyThrow(t); the method never
     * returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Produces DER sequences of wrapped key material in two ways. encryptKey derives a 16-byte block
 * through buildBlock, pads an encoded octet string with random bytes to digestProvider's block
 * size and runs it through digestProvider. wrapWithPublicKey encrypts a tagged pair of octet
 * strings under a public key with cipherProvider. Each result pairs an identifying value with an
 * EncryptedData carrying algorithm identifiers fixed in the static blocks, and messages, encodings
 * and reflective names come at run time from decryptString and buildString.
 */
package util.crypto.exchange;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;

import brarovik.crypto.ByteUtils;
import brarovik.crypto.CipherException;
import brarovik.crypto.CipherUtil;
import brarovik.crypto.CipherWrapper;
import brarovik.crypto.RsaCipher;
import brarovik.keys.KeyWrapException;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.EncryptedData;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Builds wrapped key structures, encrypted either under a public key or under a derived symmetric key.
 */
class KeyWrapper {
    private static byte[] byteTable = null;
    static {
        initBuffer();
    }
    private RsaCipher cipherProvider = RsaCipher.getInstance();
    private CipherWrapper digestProvider = CipherWrapper.getInstance();

    private static final ASN1ObjectIdentifier algorithmId;
    private static final ASN1ObjectIdentifier signAlgId;
    private static final ASN1ObjectIdentifier wrapAlgId;
    private static final ASN1ObjectIdentifier encAlgId;
    private static final ASN1ObjectIdentifier macAlgId;
    private static final ASN1ObjectIdentifier ivAlgId;
    private static final AlgorithmIdentifier paramsHolder;
    private static final byte[] zeroBlock;

    public KeyWrapper() {
    }

    private DERSequence toSequence(ASN1Encodable... values) {
        return new DERSequence(values);
    }

    // Decodes an obfuscated string from the character table
    private static String decryptString(int offset, char seed, int length) {
        // Character i is charTable[offset + i] XORed with the low 16 bits of i * seedLong and then
        // with seed.
        char[] output = new char[length];
        for (int i = 0; i < length; i++) {
            output[i] = (char) ((charTable[offset + i] ^ i * seedLong) ^ seed);
        }
        return new String(output);
    }

    /**
     * Both are set by initChars; the final static block calls decryptString, so it must stay below
     * initChars' block because static initializers run in textual order.
     */
    private static long seedLong;
    private static char[] charTable;

    static {
        initChars();
    }

    /**
     * buildBlock receives data2 and data1 swapped, so data1 follows the header first; the padded
     * encoding of data5 goes to digestProvider.decrypt with that block and zeroBlock, and the
     * output is wrapped with macAlgId and an AES-128-CBC identifier after data6 as a UTF-8 string.
     * Any throwable leaves unchanged through sneakyThrow.
     */
    public DERSequence encryptKey(byte[] data1, byte[] data2, byte[] data3, byte[] data4, byte[] data5, String data6) throws
            CipherException, InvalidKeyException, NoSuchAlgorithmException, KeyWrapException {
        try {
            DERUTF8String digestWrapper = new DERUTF8String(data6);
            byte[] merged = buildBlock(data2, data1, (byte) 1, data3);
            ASN1Primitive asn1Obj = new DEROctetString(data5);

            byte[] encodedKey;
            try {
                // An IOException here becomes a KeyWrapException, dropping its cause.
                encodedKey = asn1Obj.getEncoded(decryptString(47, '\ub4a0', 3).intern());
            } catch (IOException e) {
                throw new KeyWrapException(decryptString(50, '\0', 24).intern());
            }

            SecureRandom random;
            try {
                String algorithm = decryptString(74, '\0', 8).intern();
                try {
                    // Factory method resolved by reflection from obfuscated names
                    Object[] args = {algorithm};
                    byte[] table = byteTable;
                    byte classKey = (byte) -table[11];
                    random = (SecureRandom) Class.forName(buildString(classKey, (byte) (classKey | 8), (byte) -table[42]))
                            .getMethod(buildString((byte) table[9], (byte) table[20], (byte) table[34]), String.class)
                            .invoke(null, args);
                } catch (Throwable t) {
                    // Reflection wraps a target's exception in one whose cause is the real error;
                    // unwrapping lets a NoSuchAlgorithmException reach the catch below.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            } catch (NoSuchAlgorithmException e) {
                throw new KeyWrapException(decryptString(82, '\u2b25', 17).intern());
            }

            // A 20-byte encoding with a 16-byte block gets 12 random bytes, giving 32; an exact
            // multiple is passed on as a copy.
            byte[] cipherData = appendRandomBytes(random, encodedKey, digestProvider.getBlockSize());
            byte[] encrypted = digestProvider.decrypt(merged, cipherData, zeroBlock);
            AlgorithmIdentifier hashWrapper = new AlgorithmIdentifier(signAlgId);
            EncryptedData signedData = new EncryptedData(macAlgId, hashWrapper, new DEROctetString(encrypted));
            return toSequence(digestWrapper, signedData);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Encrypts the DER encoding of an explicitly tagged [2] sequence of data1 and data2 under
     * publicKey, and returns a key identifier built from the raw key bits of the key's X.509
     * encoding, followed by an EncryptedData tagged with encAlgId and paramsHolder; any failure
     * becomes one KeyWrapException without its cause.
     */
    public DERSequence wrapWithPublicKey(PublicKey publicKey, byte[] data1, byte[] data2) throws KeyWrapException {

        byte[] keyBytes = publicKey.getEncoded();
        SubjectPublicKeyInfo asnKey = new SubjectPublicKeyInfo(ASN1Sequence.getInstance(keyBytes));
        byte[] certificate = asnKey.getPublicKeyData().getBytes();

        byte[] certBytes = CipherUtil.encodeBytes(certificate);
        SubjectKeyIdentifier keyHolder = new SubjectKeyIdentifier(certBytes);

        ASN1Encodable[] dataHolders = {new DEROctetString(data1), new DEROctetString(data2)};
        ASN1Primitive blockData = new DERTaggedObject(true, 2, new DERSequence(dataHolders));

        byte[] attrib = null;

        try {
            byte[] raw = blockData.getEncoded();
            attrib = cipherProvider.encrypt(publicKey, raw);
        } catch (Exception e) {
            throw new KeyWrapException(decryptString(16, '\u172e', 31).intern());
        }

        DEROctetString encAttr = new DEROctetString(attrib);

        EncryptedData wrapped = new EncryptedData(encAlgId, paramsHolder, encAttr);

        return toSequence(keyHolder, wrapped);
    }

    // Number of bytes that pad the length up to a multiple of the block size; a zero length gets a full block
    public int alignSize(int data1, int data2, boolean data3) {
        if (data1==0) {
            return data2;
        }
        int value = (int) Math.ceil((double) data1 / data2) * data2;
        // Because (a & b) + (a | b) equals a + b, padding is value - data1: for 20 and 16, value
        // is 32 and padding 12; for 32 and 16 padding is 0, which becomes 16 only when data3 is
        // true.
        int padding = (value & (-data1)) + (value | (-data1));
        if (data3 && padding == 0) {
            return data2;
        }
        return padding;
    }

    public byte[] appendRandomBytes(SecureRandom random, byte[] input, int blockSize) {
        try {
            int fill = alignSize(input.length, blockSize, false);
            if (fill == 0) {
                return input.clone();
            }
            // The size equals input.length + fill; an empty input gets fill equal to blockSize, so
            // the result is one block of random bytes.
            byte[] total = new byte[(input.length & fill) + (input.length | fill)];
            byte[] extra = new byte[fill];
            try {
                // Fills the padding through a method resolved by reflection from obfuscated names
                Object[] args = {extra};
                byte[] table = byteTable;
                byte classKey = (byte) -table[11];
                Class<?> randomClass = Class.forName(buildString(classKey, (byte) (classKey | 8), (byte) -table[42]));
                byte methodKey = (byte) table[20];
                // The resolved method is invoked on random and fills extra in place before both
                // parts are copied into total.
                randomClass.getMethod(buildString(methodKey, (byte) (methodKey | 0x21), (byte) table[20]), byte[].class)
                        .invoke(random, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            System.arraycopy(input, 0, total, 0, input.length);
            System.arraycopy(extra, 0, total, input.length, fill);
            return total;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Lays out a header of 1, data3 and 0, then data2, then data1, so 8- and 4-byte inputs give 15
     * bytes. CipherUtil.cipherData processes this with data4 and only its first 16 bytes are kept,
     * so its output must hold at least 16 bytes or the copy throws IndexOutOfBoundsException.
     */
    public byte[] buildBlock(byte[] data1, byte[] data2, byte data3, byte[] data4) throws KeyWrapException, InvalidKeyException, NoSuchAlgorithmException {

        int len1 = data1.length;
        int len2 = data2.length;
        byte[] input = new byte[len1 + len2 + 3];

        input[0] = 1;
        input[1] = data3;
        input[2] = 0;


        int pos1 = 3;
        System.arraycopy(data2, 0, input, pos1, data2.length);
        int pos2 = pos1 + data2.length;
        System.arraycopy(data1, 0, input, pos2, data1.length);

        byte[] encoded = CipherUtil.cipherData(data4, input);
        byte[] merged = new byte[16];
        System.arraycopy(encoded, 0, merged, 0, 16);

        // The whole output is overwritten once its prefix is copied, so only the separate 16-byte
        // array leaves the method.
        ByteUtils.fillOnes(encoded);

        return merged;
    }

    private static int bufferSize;

    private static void initBuffer() {
        byteTable = new byte[]{};
        bufferSize = 136;
    }

    // Decodes an obfuscated string from the byte table
    private static String buildString(byte dataA, int dataB, int dataC) {
        // Byte 0 is 110 - dataC and each later byte subtracts the next byteTable entry, starting
        // at index 37 - dataB, plus 3 from the previous one; the result has dataA + 9 bytes, each
        // widened to a char with a zero high byte.
        int length = dataA + 9;
        int offset = 36 - dataB;
        int value = 110 - dataC;
        byte[] buffer = byteTable;
        byte[] result = new byte[length];
        int last = length - 1;
        int position = 0;
        if (buffer == null) {
            value = value + -offset - 3;
        }
        while (true) {
            result[position] = (byte) value;
            offset++;
            if (position == last) {
                return new String(result, 0);
            }
            value = value + -buffer[offset] - 3;
            position++;
        }
    }

    public static void initChars() {
        seedLong = 7977231481884361758L;
        charTable = new char[]{};
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as it is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    static {
        // encAlgId and macAlgId are branches below wrapAlgId, and zeroBlock is a 16-byte array of
        // zeros handed to digestProvider.decrypt.
        algorithmId = NISTObjectIdentifiers.aes;
        signAlgId = NISTObjectIdentifiers.id_aes128_CBC;

        wrapAlgId = new ASN1ObjectIdentifier(decryptString(99, '\u4d49', 17).intern());
        encAlgId = wrapAlgId.branch(decryptString(116, '\ua385', 7).intern());
        macAlgId = wrapAlgId.branch(decryptString(123, '\u4d55', 7).intern());
        ivAlgId = new ASN1ObjectIdentifier(decryptString(130, '\0', 20).intern());
        paramsHolder = new AlgorithmIdentifier(ivAlgId);
        zeroBlock = new byte[16];
    }

}

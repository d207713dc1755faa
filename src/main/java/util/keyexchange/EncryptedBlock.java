/*
 * Encrypts the bytes of a source under a key with a new random 16-byte IV, and holds the IV, the
 * ciphertext and the header fields that describe the block. The constructor checks the key size,
 * turns the key into bytes and runs the cipher transform. It then wipes its local key and data
 * arrays, and destroys the source and key when cleanup is set. Only after that does it check type,
 * flags and algorithm and store them. The getters hand out the held arrays themselves, not copies.
 */
package util.keyexchange;

import brarovik.data.ByteSource;
import brarovik.types.Copyable;
import brarovik.memory.MemoryUtils;
import brarovik.crypto3.ConnectException;
import brarovik.fetch.ConfigHolder;
import util.crypto.store.CipherTransform;
import util.crypto.store2.NativeKey;
import util.core.security.cipher.RandomGenerator;

final public class EncryptedBlock {
    
    /**
     * Starts empty and is replaced by the generated IV during construction.
     */
    private byte[] iv = new byte[]{};

    private byte[] ciphertext = new byte[]{};

    private final byte type;

    private final int flags;

    private final int algorithm;

    private final int keySize;

    private final int dataLength;

    /**
     * Subtracted from every character in decodeMessage after the shift is added.
     */
    private static int charOffset = 113;

    public EncryptedBlock(byte type,int flags, int algorithm, int keySize, Copyable key,ByteSource src, boolean cleanup) throws ConnectException{

        MemoryUtils.requireNonNull(key);
        MemoryUtils.requireNonNull(src);
        MemoryUtils.requireNonNull(keySize);

        // Only the configured symmetric key size is accepted, and this is checked before any key
        // or source bytes are read.
        if (keySize!=ConfigHolder.SYMMETRIC_KEY.getCode()) {
            throw new IllegalArgumentException(decodeMessage(7, 213, 13,
			"", true).intern());
        }

        RandomGenerator rng=new RandomGenerator();
        // The key must be a NativeKey; a ClassCastException here is thrown before the try, so
        // nothing is destroyed even when cleanup is true.
        byte[] keyData=((NativeKey) key).toKeyData().toString().getBytes();
        byte[] data=src.getBytes();

        try {
            // The IV comes from its own generator, separate from rng, which is passed to the
            // transform.
            iv=new RandomGenerator().nextBytes(16);
            CipherTransform transform=new CipherTransform(iv, rng,keySize, src.length());

            ciphertext=transform.transform(data,keyData);
        } finally {
            MemoryUtils.clearBytes(keyData);
            MemoryUtils.clearBytes(data);

            if (cleanup) {
                src.destroy();
                key.destroy();
            }
        }
        // These checks run after the finally block, so with cleanup true the source and key are
        // already destroyed when one of them throws. Type must be 2, flags exactly 255 and
        // algorithm 0 to 255.
        if (type!=2) {
            throw new IllegalArgumentException(decodeMessage(15, 210, 23,
			"",
			true).intern());
        }

        if (flags!=255) {
            throw new IllegalArgumentException(decodeMessage(7, 213, 13,
			"", true).intern());
        }

        if (algorithm<0||algorithm>255) {
            throw new IllegalArgumentException(decodeMessage(7, 213, 13, "", true).intern());
        }

        this.type=type;
        this.flags=flags;
        this.algorithm=algorithm;
        this.keySize=keySize;
        // Uses the array length read before encryption; clearing the array does not change its
        // length.
        this.dataLength=data.length;
    }

    // Shifts, rotates and optionally reverses the characters of an encoded message.
    private static String decodeMessage(int rotation, int shift, int length,String encoded,boolean reverse) {
        char[] source=encoded!=null?encoded.toCharArray():null;

        char[] decoded=new char[length];
        for(int index=0; index<length; index++) {
            // Adds shift and then subtracts charOffset, with the char cast wrapping modulo 65536.
            decoded[index]=(char) (source[index]+shift);
            decoded[index]-=charOffset;
        }
        // Rotates left by rotation, e.g. length 4, rotation 1 turns [a,b,c,d] into [b,c,d,a].
        if(rotation>0) {
            char[] copy=new char[length];
            System.arraycopy(decoded,0,copy,0,length);
            System.arraycopy(copy,0,decoded,length-rotation,rotation);
            System.arraycopy(copy,rotation,decoded,0,length-rotation);
        }

        if (reverse) {
            char[] reversed=new char[length];
            for(int index=0; index<length; index++) {
                reversed[index]=decoded[length-index-1];
            }
            decoded=reversed;
        }

        return new String(decoded);
    }

    /**
     * Removes all data from memory.
     */

    public void clear() {

        MemoryUtils.clearBytes(iv);

        MemoryUtils.clearBytes(ciphertext);

    }

    /**
     * @return The flags used for interpreting the blocks contents.
     */

    public int getFlags() {
        return flags;
    }

    /**
     * @return The length of the data prior to encryption.
     */

    public int getDataLength() {
        return dataLength;
    }

    /**
     * @return The ciphertext of the encrypted block.
     */

    public byte[] getCiphertext() {
        // Returns the held array, so a later clear affects what callers already hold.
        return ciphertext;
    }

    /**
     * @return The type of block encrypted.
     */

    public byte getType() {
        return type;
    }

    /**
     * @return The algorithm of the key.
     */

    public int getAlgorithm() {
        return algorithm;
    }

    /**
     * @return The IV data used.
     */
    public byte[] getIv() {
        return iv;
    }
}

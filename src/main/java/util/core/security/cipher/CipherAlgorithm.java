/*
 * Defines the shared contract for cipher implementations (encrypt, decrypt and block size) and a
 * static factory that turns an integer cipher type into a concrete subtype. Types 3 and 5 both
 * yield BlockCipherWrapper, type 4 yields CipherTransform, and any other value raises
 * UnsupportedCipherException, whose message comes from the private string decoder. The static
 * counters are shared by every call, and both the factory and the decoder advance them.
 */
package util.core.security.cipher;

import brarovik.cipher3.BlockCipherWrapper;
import brarovik.cipher3.CipherTransform;
import brarovik.crypto3.UnsupportedCipherException;
import brarovik.keystore.KeyMaterial;

public abstract class CipherAlgorithm
{
    private static int charOffset;
    // Counters mixed on every call; their parity picks the branch taken.
    private static int stepCount;
    private static int callCount;
    
    static {
        CipherAlgorithm.charOffset = 97;
        CipherAlgorithm.callCount = 1;
    }
    
    /**
     * Each call builds a new instance and passes the cipher type on to its constructor, so types 3
     * and 5 produce the same class holding different type values.
     */
    public static CipherAlgorithm create(final int cipherType) {
        final int next = CipherAlgorithm.callCount + 0x5D;
        CipherAlgorithm.stepCount = next % 128;
        switch (cipherType) {
            case 3: {
                final BlockCipherWrapper blockCipherWrapper = new BlockCipherWrapper(cipherType);
                final int step = CipherAlgorithm.stepCount + 83;
                CipherAlgorithm.callCount = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                return blockCipherWrapper;
            }
            case 5: {
                final BlockCipherWrapper blockCipherWrapper = new BlockCipherWrapper(cipherType);
                CipherAlgorithm.callCount = (CipherAlgorithm.stepCount + 0x3F) % 128;
                return blockCipherWrapper;
            }
            case 4: {
                final CipherTransform cipherTransform = new CipherTransform(cipherType);
                CipherAlgorithm.stepCount = (CipherAlgorithm.callCount + 0x57) % 128;
                return cipherTransform;
            }
            default: {
                // The message text is rebuilt from shift 11, offset 201 and length 21, without
                // reversal, and is interned so equal messages share one String instance.
                throw new UnsupportedCipherException(decodeString(11, 201, 21, "", false).intern());
            }
        }
    }
    
    /**
     * Every subtype that create returns must implement these three methods; callers only see this
     * abstract type.
     */
    public abstract byte[] encrypt(final KeyMaterial key, final byte[] input, final byte[] parameters);
    
    public abstract byte[] decrypt(final KeyMaterial key, final byte[] input, final byte[] parameters);
    
    public abstract int getBlockSize();
    
    // Decodes an obfuscated string constant: shifts each char, then rotates and optionally reverses.
    private static String decodeString(final int shift, final int offset, final int length, final String s, final boolean reverse) {
        char[] chars = null;
        if (s != null) {
            final int next = CipherAlgorithm.callCount + 123;
            CipherAlgorithm.stepCount = next % 128;
            if (next % 2 != 0) {
                s.toCharArray();
                throw null;
            }
            chars = s.toCharArray();
        }
        char[] result = new char[length];
        int j = 0;
        while (j < length) {
            final int next = CipherAlgorithm.callCount + 41;
            CipherAlgorithm.stepCount = next % 128;
            if (next % 2 != 0) {
                result[j] = (char)(chars[j] * offset);
                result[j] += CipherAlgorithm.charOffset;
                j += 76;
                continue;
            }
            // Each output char is chars[j] + offset - charOffset, wrapped to 16 bits, so with
            // offset 201 and charOffset 97 every char is raised by 104.
            result[j] = (char)(chars[j] + offset);
            result[j] -= CipherAlgorithm.charOffset;
            j++;
        }
        // Rotates left by shift through a full copy, so source and target do not overlap. For
        // length 5 and shift 2, abcde becomes cdeab. A shift of 0 leaves the order unchanged.
        if (shift > 0) {
            final char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            System.arraycopy(copy, 0, result, length - shift, shift);
            System.arraycopy(copy, shift, result, 0, length - shift);
        }
        // Reversal runs after rotation, so the order matters: abcde with shift 2 and reverse set
        // gives baedc, not the rotation of edcba.
        if (reverse) {
            final char[] reversed = new char[length];
            for (int k = 0; k < length; ++k) {
                reversed[k] = result[length - k - 1];
            }
            result = reversed;
        }
        return new String(result);
    }
}

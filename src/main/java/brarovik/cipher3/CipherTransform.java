package brarovik.cipher3;

import brarovik.cipher2.CharMixer;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.CryptoException;
import brarovik.engine.CipherEngine;
import brarovik.keystore.KeyMaterial;
import brarovik.params.CipherResult;
import brarovik.params.Cursor2;
import brarovik.params.ParametersWithIV;
import util.core.security.cipher.CipherAlgorithm;
import util.app.core.crypto.BufferedCipher;

public class CipherTransform extends CipherAlgorithm {
    private int blockSize = 0;

    private int version;

    public CipherTransform(int version1) {
        if (version1 != 4)
            throw new CryptoException(decodeString(1154245035, "", '\0', "", "").intern());

        this.version = version1;
        this.blockSize = 8;
    }

    @Override
    public byte[] encrypt(KeyMaterial km, byte[] data, byte[] iv) {
        // state counters; the odd/even path not meant to be taken fails
        int step = state + 85;
        savedState = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        if (km == null) {
            throw new IllegalArgumentException(decodeString(0, "", '\0', "", "").intern());
        }
        state = (savedState + 53) % 128;
        if (data == null) {
            throw new IllegalArgumentException(decodeString(0, "", '\0', "", "").intern());
        }
        if (!km.isUsable()) {
            throw new IllegalArgumentException(decodeString(2125725343, "", '\0', "", "").intern());
        }
        savedState = (state + 45) % 128;
        if (!km.getAlgorithm().equals(decodeString(0, "", '\u9143', "", "").intern())) {
            throw new IllegalArgumentException(decodeString(2125725343, "", '\0', "", "").intern());
        }
        BufferedCipher cipher = new BufferedCipher(new CipherEngine());
        if (iv != null) {
            ParametersWithIV params = new ParametersWithIV(new CipherResult(km.getKey()), iv);
            cipher.init(false, params);
            state = (savedState + 61) % 128;
        } else {
            Cursor2 params = new Cursor2(km.getKey());
            cipher.init(false, params);
            savedState = (state + 123) % 128;
        }
        byte[] result = new byte[cipher.getOutputSize(data.length)];
        int outOff = cipher.processBytes(data, 0, data.length, result, 0);
        try {
            cipher.doFinal(result, outOff);
        } catch (Exception ice) {
            StringDecoder.clearBytes(result);
            throw new CryptoException(decodeString(0, "", '\u1cbd', "", "").intern(), ice);
        }
        savedState = (state + 59) % 128;
        return result;
    }

    @Override
    public byte[] decrypt(KeyMaterial km, byte[] data, byte[] iv) {
        try {
            int saved = savedState;
            state = (saved + 11) % 128;
            if (km == null) {
                throw new IllegalArgumentException(decodeString(0, "", '\0', "", "").intern());
            }
            int step = saved + 103;
            state = step % 128;
            if (step % 2 != 0) {
                throw new NullPointerException();
            }
            if (data == null) {
                throw new IllegalArgumentException(decodeString(0, "", '\0', "", "").intern());
            }
            if (!km.isUsable()) {
                throw new IllegalArgumentException(decodeString(2125725343, "", '\0', "", "").intern());
            }
            savedState = (state + 39) % 128;
            if (!km.getAlgorithm().equals(decodeString(0, "", '\u9143', "", "").intern())) {
                throw new IllegalArgumentException(decodeString(2125725343, "", '\0', "", "").intern());
            }
            BufferedCipher cipher = new BufferedCipher(new CipherEngine());
            if (iv != null) {
                ParametersWithIV params = new ParametersWithIV(new CipherResult(km.getKey()), iv);
                cipher.init(true, params);
                savedState = (state + 41) % 128;
            } else {
                Cursor2 params = new Cursor2(km.getKey());
                cipher.init(true, params);
                state = (savedState + 87) % 128;
            }
            byte[] result = new byte[cipher.getOutputSize(data.length)];
            int outOff = cipher.processBytes(data, 0, data.length, result, 0);
            try {
                cipher.doFinal(result, outOff);
            } catch (Exception ice) {
                StringDecoder.clearBytes(result);
                throw new CryptoException(decodeString(0, "", '\u1cbd', "", "").intern(), ice);
            }
            int check = savedState + 91;
            state = check % 128;
            if (check % 2 == 0) {
                return result;
            }
            try {
                byte[] keys = keyBytes;
                byte first = (byte) (keys[0] - 1);
                byte second = keys[0];
                ((Integer) Object.class.getMethod(buildMethodName(first, second, second), (Class<?>[]) null)
                        .invoke(null, (Object[]) null)).intValue();
                return result;
            } catch (Throwable reflectionError) {
                Throwable cause = reflectionError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectionError;
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public int getBlockSize() {
        try {
            int step = savedState + 7;
            state = step % 128;
            int size;
            if (step % 2 != 0) {
                size = this.blockSize;
                try {
                    byte[] keys = keyBytes;
                    byte first = (byte) (keys[0] - 1);
                    byte second = keys[0];
                    ((Integer) Object.class.getMethod(buildMethodName(first, second, second), (Class<?>[]) null)
                            .invoke(null, (Object[]) null)).intValue();
                } catch (Throwable reflectionError) {
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
            } else {
                size = this.blockSize;
            }
            int check = savedState + 115;
            state = check % 128;
            if (check % 2 == 0) {
                return size;
            }
            throw new NullPointerException();
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }


    private static char mask;
    private static long longMask;
    private static int salt;
    private static int state;
    private static int savedState;
    private static int seed;
    private static byte[] keyBytes = null;

    static {
        initKeys();
        state = 0;
        savedState = 1;
        mask = '\u0000';
        longMask = 0L;
        salt = 883732785;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable wrapped) throws T {
        throw (T) wrapped;
    }

    // Decodes an encoded string constant.
    private static String decodeString(int offset, String line1, char key, String line3, String cipherText) {
        int start = state + 103;
        savedState = start % 128;
        char[] keyChars = cipherText != null ? cipherText.toCharArray() : null;
        char[] data = line3 != null ? line3.toCharArray() : null;
        char[] mixed = (line1 != null ? line1.toCharArray() : null).clone();
        char[] keyCopy = keyChars.clone();
        mixed[0] = (char) (key ^ mixed[0]);
        keyCopy[2] += (char) offset;
        int length = data.length;
        char[] out = new char[length];
        int index = 0;
        while (true) {
            if (index >= length) {
                String decoded = new String(out);
                int end = savedState + 53;
                state = end % 128;
                if (end % 2 == 0) {
                    return decoded;
                }
                throw new NullPointerException();
            }
            int step = savedState + 23;
            state = step % 128;
            if (step % 2 != 0) {
                CharMixer.mix(mixed, keyCopy, index);
                out[index] = (char) (int) ((data[index] & mixed[(index >>> 2) - 5] ^ longMask) + salt - mask);
                index += 14;
                continue;
            }
            CharMixer.mix(mixed, keyCopy, index);
            out[index] = (char) (int) (data[index] ^ mixed[(index + 3) % 4] ^ longMask ^ salt ^ mask);
            index++;
        }
    }


    private static void initKeys() {
        keyBytes = new byte[]{};
        seed = 85;
    }

    private static String buildMethodName(byte param1, short param2, int param3) {
        int keyIndex = param1 + 4;
        int n = param3 * 2 + 8;
        byte[] keySeq = keyBytes;
        int offset = 104 - param2 * 3;
        byte[] bVariable = new byte[n];
        int pos = 0;
        if (keySeq == null) {
            offset = offset + n + 3;
        }
        while (true) {
            bVariable[pos] = (byte) offset;
            keyIndex++;
            if (++pos == n) {
                return new String(bVariable, 0);
            }
            offset = offset + keySeq[keyIndex] + 3;
        }
    }
}

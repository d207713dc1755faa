package util.auth.secure.mac;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import brarovik.codec5.StringDecoder;
import brarovik.crypto.CipherUtil;

/**
 * MACs of the key exchange's messages: the request is sealed as the answer is opened, AES-CBC over whole blocks
 * with a zero IV followed by the HMAC-SHA256 of the ciphertext.
 */
public final class MacUtil {

    /**
     * The one algorithm name serves both the Mac and its key spec, e.g. "HmacSHA256".
     */
    public static byte[] computeMac(String algorithm, byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(data);
    }

    public static byte[] encryptThenMac(byte[] encryptionKey, byte[] macKey, byte[] plaintext) throws Exception {
        // NoPadding: a plaintext length that is not a multiple of 16 makes doFinal throw
        // IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptionKey, "AES"), new IvParameterSpec(new byte[16]));
        byte[] sealed = cipher.doFinal(plaintext);
        // Ciphertext first, then the tag; the tag is computed over the ciphertext alone.
        return StringDecoder.concat(sealed, CipherUtil.cipherData(macKey, sealed));
    }
}

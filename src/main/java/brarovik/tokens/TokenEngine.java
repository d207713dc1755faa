package brarovik.tokens;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals data for the holder of a public key within a session and opens the answers: the session key goes under
 * the public key (RSA OAEP, SHA-1), the data under the session key (AES-GCM, 12-byte IV in front, the key id as
 * associated data); an answer is a 12-byte IV and the data under the session key.
 */
public final class TokenEngine {
    /**
     * One shared generator supplies session keys, IVs and OAEP padding.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private TokenEngine() {
    }

    public static Session openSession() throws TokenException {
        // 16 random bytes make an AES-128 key.
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return new Session(key);
    }

    /** @return the RSA block, the IV and the sealed data, in that order */
    public static EncryptResult encrypt(Session session, PublicKey key, String keyId, byte[] data) throws TokenException {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, key, RANDOM);
            // The RSA block is as long as the modulus, e.g. 256 bytes for a 2048-bit key. The
            // receiver splits the output at that length.
            byte[] sealedKey = rsa.doFinal(live(session));
            // GCM must never reuse an IV under one key, so every call draws a new random IV.
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher aes = aes(Cipher.ENCRYPT_MODE, session, iv, 0);
            // The key id is authenticated, not encrypted. Opening the data needs the same UTF-8
            // bytes.
            aes.updateAAD(keyId.getBytes("UTF-8"));
            byte[] sealed = aes.doFinal(data);
            // Example with a 2048-bit key and 10 data bytes: 256 + 12 + (10 + 16-byte tag) = 294
            // bytes.
            byte[] out = new byte[sealedKey.length + iv.length + sealed.length];
            System.arraycopy(sealedKey, 0, out, 0, sealedKey.length);
            System.arraycopy(iv, 0, out, sealedKey.length, iv.length);
            System.arraycopy(sealed, 0, out, sealedKey.length + iv.length, sealed.length);
            return new EncryptResult(out);
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException | RuntimeException e) {
            throw (TokenException) new TokenException().initCause(e);
        }
    }

    /** Opens an answer; one whose tag does not check out gives the status INVALID. */
    public static DecryptResult decrypt(byte[] data, Session session) throws TokenException {
        try {
            // 12 IV bytes + 16 tag bytes = 28, the least a valid answer can be. Shorter answers
            // are INVALID without decrypting.
            if (data.length < 12 + 16) {
                return new DecryptResult(ResultStatus.INVALID, null);
            }
            // The IV is data[0..12). Cipher text and tag run from offset 12. Answers carry no RSA
            // block and no associated data.
            return new DecryptResult(ResultStatus.VALID, aes(Cipher.DECRYPT_MODE, session, data, 0).doFinal(data, 12, data.length - 12));
        } catch (AEADBadTagException e) {
            return new DecryptResult(ResultStatus.INVALID, null);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw (TokenException) new TokenException().initCause(e);
        }
    }

    private static Cipher aes(int mode, Session session, byte[] iv, int ivOffset) throws GeneralSecurityException {
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag, with the IV read as 12 bytes from ivOffset.
        aes.init(mode, new SecretKeySpec(live(session), "AES"), new GCMParameterSpec(128, iv, ivOffset, 12));
        return aes;
    }

    private static byte[] live(Session session) {
        // A released session fails here. Both callers catch RuntimeException and rethrow it as
        // TokenException.
        if (session.key == null) {
            throw new IllegalStateException("Session released");
        }
        return session.key;
    }
}

package brarovik.codec;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brarovik.codec5.ByteBlob;
import brarovik.codec5.StringDecoder;
import brarovik.keys2.PageRequest;
import brarovik.session.SessionException;
import util.core.security.cipher.RandomGenerator;

/**
 * Messages of the version 1 and 2 key exchange ({@link util.keyexchange.ClientHandshake}): the client's
 * 24-byte triple-DES key and its proof go to the server under the server's RSA key (OAEP, SHA-1); the answer
 * comes back under the triple-DES key and holds one byte for the parameters and the 16-byte session secret.
 */
public final class HandshakeCodec {

    private HandshakeCodec() {
    }

    /**
     * @return the request of the given version: the version byte, then the RSA block; the request blob is the
     * ephemeral key, which {@link #completeHandshake} needs for the answer
     */
    public static PageRequest encodeRequest(int version, byte[] proof, byte[] exponent, byte[] modulus,
                                            RandomGenerator random, ByteBlob ephemeral) throws SessionException {
        checkVersion(version);
        byte[] key = ephemeral.copyBytes();
        // plain is the 24-byte key followed by the proof; OAEP with SHA-1 fits at most 214 bytes
        // under a 2048-bit modulus, leaving 190 for the proof.
        byte[] plain = StringDecoder.concat(key, proof);
        // The key copy is cleared as soon as it is joined; plain is cleared in finally.
        StringDecoder.clearBytes(key);
        try {
            // The version byte goes in front, outside the RSA block.
            return new PageRequest(version, ephemeral, StringDecoder.concat(new byte[]{(byte) version},
                    sealForServer(exponent, modulus, random, plain)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Both crypto and argument failures leave as SessionException with the cause attached.
            throw new SessionException(e, "Key exchange request of version %d failed", version);
        } finally {
            StringDecoder.clearBytes(plain);
        }
    }

    /** Encrypts plain under the server's RSA key (OAEP, SHA-1); the key exchanges of types 1, 2 and 5 use it. */
    public static byte[] sealForServer(byte[] exponent, byte[] modulus, RandomGenerator random, byte[] plain)
            throws GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        // BigInteger(1, ...) reads the bytes as unsigned big-endian, so a leading byte of 0x80 or
        // more is not taken as a sign.
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent))), random.createSecureRandom());
        return rsa.doFinal(plain);
    }

    /** Decrypts the answer of the given version with the ephemeral key the request was sent with. */
    public static Handshake completeHandshake(int version, byte[] answer, byte[] key) throws SessionException {
        checkVersion(version);
        byte[] plain = null;
        try {
            Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            // A key of the wrong length fails in init and is reported as SessionException.
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
            plain = des.doFinal(answer);
            // 17 bytes: one parameter byte plus the 16-byte secret; any other length is refused.
            if (plain.length != 17) {
                throw new SessionException("Key exchange answer of %d bytes refused", plain.length);
            }
            // The & 0xff gives the parameter byte as 0 to 255, never negative.
            return new Handshake(plain[0] & 0xff, StringDecoder.copyOfRange(plain, 1, 17));
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            // Null inputs, bad padding and wrong keys all end here as SessionException.
            throw new SessionException(e, "Key exchange answer of version %d refused", version);
        } finally {
            // plain is still null if decryption failed, which clearBytes ignores; the returned
            // secret is a separate copy.
            StringDecoder.clearBytes(plain);
        }
    }

    private static void checkVersion(int version) throws SessionException {
        // Only versions 1 and 2 pass; others fail before any crypto work.
        if (version != 1 && version != 2) {
            throw new SessionException("Key exchange version %d unknown", version);
        }
    }

    /** The parameter byte and the session secret of an answer; the caller clears the secret. */
    public static final class Handshake {
        private final int nonce;
        private final byte[] secret;

        Handshake(int nonce, byte[] secret) {
            this.nonce = nonce;
            this.secret = secret;
        }

        public int getNonce() {
            return nonce;
        }

        public byte[] getSecret() {
            // Returns the held array itself, so clearing it wipes the secret in this object.
            return secret;
        }
    }
}

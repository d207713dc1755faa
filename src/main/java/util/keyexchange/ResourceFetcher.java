package util.keyexchange;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import brarovik.codec.HandshakeCodec;
import brarovik.codec5.ByteBlob;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.entry.Entry;
import brarovik.keys2.PageRequest;
import brarovik.keys2.SecretBlob;
import brarovik.session.SessionException;
import util.core.security.cipher.RandomGenerator;
import util.sdk.core.net.Transport;

/**
 * The key exchange of type 5, whose messages are posted raw: a fresh 16-byte AES key and the proof go to the
 * server under its RSA key (OAEP, SHA-1), as in {@link SecureSession}; the answer is a 12-byte IV and the
 * 16-byte session secret under that key (AES-GCM). It is opened with the transport and name of the exchange
 * ({@link brarovik.keys2.CryptoFactory#open}); {@link RequestExecutor} sends the messages.
 */
public class ResourceFetcher extends ExchangeTemplate {

    public ResourceFetcher(Transport transport, String name) {
    }

    @Override
    public PageRequest createRequest(Entry proof, String alias, byte[] exponent, byte[] modulus, RandomGenerator random)
            throws SessionException, ConnectException {
        // A 16-byte key gives AES-128; it goes sealed in the payload and kept in the request so
        // buildResponse can decrypt the answer.
        byte[] key = random.nextBytes(16);
        byte[] proofBytes = proof.toBytes();
        byte[] plain = StringDecoder.concat(key, proofBytes);
        try {
            byte[] payload = HandshakeCodec.sealForServer(exponent, modulus, random, plain);
            return new PageRequest(5, new ByteBlob(key, true), payload);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SessionException(e, "Key exchange request of type 5 failed");
        } finally {
            // Runs on every path, also after the request is built, so nothing returned may depend
            // on these arrays.
            StringDecoder.wipeAll(key, proofBytes, plain);
        }
    }

    @Override
    public CipherParameters buildResponse(PageRequest request, SecretBlob blob) throws SessionException {
        byte[] key = request.getRequest().copyBytes();
        byte[] data = blob.getData();
        try {
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            // The answer is a 12-byte IV, then ciphertext and a 16-byte tag; a 16-byte secret
            // makes 12 + 16 + 16 = 44 bytes.
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
            // Data shorter than 12 bytes gives a negative length and IllegalArgumentException, and
            // null data NullPointerException; both are refused below.
            byte[] secret = aes.doFinal(data, 12, data.length - 12);
            if (secret.length != 16) {
                // The wrong-sized secret is wiped before the refusal is thrown.
                StringDecoder.clearBytes(secret);
                throw new SessionException("Key exchange answer of %d bytes refused", secret.length);
            }
            // Flags -1 make isSecure true; a non-null authKey makes requiresAuthentication true.
            return new CipherParameters(5, (byte) 1, 16, 128, -1, new byte[16], secret) {
            };
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            throw new SessionException(e, "Key exchange answer of type 5 refused");
        } finally {
            // The key copy is wiped on every path, whether decryption succeeds or not.
            StringDecoder.clearBytes(key);
        }
    }
}

/*
 * Turns raw RSA modulus and exponent bytes into a PublicKey through the platform's RSA KeyFactory.
 */
package brarovik.keys;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import brarovik.tokens.TokenException;

/** Builds an RSA public key from its unsigned big-endian modulus and public exponent. */
public final class KeyBuilder {

    private KeyBuilder() {
    }

    public static PublicKey buildPublicKey(byte[] modulus, byte[] exponent) throws TokenException {
        try {
            // Signum 1 reads the bytes as unsigned, so a modulus starting 0x80 stays positive.
            return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent)));
        } catch (GeneralSecurityException e) {
            // Any factory or spec failure becomes a TokenException with the original as cause.
            throw (TokenException) new TokenException().initCause(e);
        }
    }
}

/*
 * Checks OathToken.mask against a known PBKDF2 answer for PIN 123456 and a fixed salt. It then
 * shows that XOR with the mask undoes itself: a secret masked and XORed again with the mask from
 * the same PIN comes back, while a different PIN's mask does not return it.
 */
package brarovik.token;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import brarovik.auth.AuthInput;

/** The PIN mask of the token secret: PBKDF2-HMAC-SHA256, 10000 iterations, 160 bits (RFC 8018). */
public class OathTokenMaskTest {

    /**
     * Sixteen fixed salt bytes, so the mask is the same on every run.
     */
    private static final byte[] SALT = Hex.decode("000102030405060708090a0b0c0d0e0f");

    @Test
    public void maskIsPbkdf2HmacSha256AndOnlyTheRightPinUnmasks() throws Exception {
        // Known answer from an independent PBKDF2 implementation (Python hashlib.pbkdf2_hmac)
        byte[] mask = OathToken.mask(new AuthInput("123456".toCharArray()), SALT);
        assertArrayEquals(Hex.decode("a9660861d611d46a191971eccf0cc895ee7cd580"), mask);

        byte[] secret = Hex.decode("3132333435363738393031323334353637383930");
        // The masked secret is XORed with a mask derived a second time from each PIN, rather than
        // with the first mask object.
        byte[] masked = OathToken.xor(secret, mask);
        assertArrayEquals(secret, OathToken.xor(masked, OathToken.mask(new AuthInput("123456".toCharArray()), SALT)));
        assertFalse(Arrays.equals(secret, OathToken.xor(masked, OathToken.mask(new AuthInput("654321".toCharArray()), SALT))));
    }
}

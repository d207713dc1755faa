/*
 * Checks that SecureCache refuses to sign for a client id it holds no credentials for, signs with
 * HMAC-SHA256 once credentials are stored, and forgets them on clear.
 */
package util.net.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import brarovik.session.SessionException;
import org.junit.Test;

/** Requests are signed only for a client id the server has given session credentials (SessionManager.verify). */
public class SecureCacheTest {

    @Test
    public void signsOnlyWithTheServersCredentials() throws Exception {
        SecureCache cache = new SecureCache(null);
        byte[] clientId = "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII);
        assertFalse(cache.isValid(clientId));
        // Signing before any store throws SessionException rather than returning empty bytes.
        assertThrows(SessionException.class, () -> cache.sign(clientId));

        cache.store(clientId, "Jefe".getBytes(StandardCharsets.US_ASCII));
        // The clone shows that lookup goes by the id's content, not by array identity.
        assertTrue(cache.isValid(clientId.clone()));
        // RFC 4231, test case 2 (HMAC-SHA256)
        byte[] expected = new BigInteger("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843", 16).toByteArray();
        // The leading byte 0x5b is below 0x80, so toByteArray adds no sign byte and gives exactly
        // the 32-byte MAC.
        assertArrayEquals(expected, cache.sign(clientId));

        // clear drops the stored credentials, so the same id is invalid again.
        cache.clear();
        assertFalse(cache.isValid(clientId));
    }
}

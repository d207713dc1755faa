/*
 * Writes one token file bound to the SHA-256 digest of a device fingerprint, then opens it through
 * OtpProvider with the same fingerprint and with another one.
 */
package util.otp.client2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;

import brarovik.runtime.CodedException;
import brarovik.token.OathToken;

/** A stored token opens only on the device whose fingerprint it was bound to. */
public class OtpProviderBindingTest {

    @Test
    public void tokenOfAnotherDeviceIsRefused() throws Exception {
        File folder = Files.createTempDirectory("tokens").toFile();
        byte[] device = "device-A".getBytes("UTF-8");
        // The file name carries the token id that d is later given, and the stored binding is the
        // digest of the fingerprint, not its raw bytes.
        OathToken.create(new File(folder, "1234567890.token"), new byte[16], new byte[20],
                MessageDigest.getInstance("SHA-256").digest(device));
        OtpProvider provider = new OtpProvider(folder, null, com.welrotec.idp.mobile.otp.a.b.H0);

        // The same fingerprint bytes digest to the stored value, so the token opens.
        assertNotNull(provider.d("1234567890", device));
        // A different fingerprint gives another digest, and d throws CodedException instead of
        // returning a token.
        assertThrows(CodedException.class, () -> provider.d("1234567890", "device-B".getBytes("UTF-8")));
    }
}

/*
 * Derives key material from a known key and fixed input with CounterKeyDeriver and compares it
 * with the expected bytes.
 */
package util.common.security.keys;

import static org.junit.Assert.assertArrayEquals;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class CounterKeyDeriverTest {

    @Test
    public void derivesByHmacSha256InCounterMode() throws Exception {
        // NIST SP 800-108 CAVP, KDFCTR: PRF=HMAC_SHA256, CTRLOCATION=BEFORE_FIXED, RLEN=32_BITS, L=128, COUNT=0
        byte[] key = Hex.decode("dd1d91b7d90b2bd3138533ce92b272fbf8a369316aefe242e659cc0ae238afe0");
        byte[] fixedInput = Hex.decode("01322b96b30acd197979444e468e1c5c6859bf1b1cf951b7e725303e237e46b8"
                + "64a145fab25e517b08f8683d0315bb2911d80a0e8aba17f3b413faac");

        // The third argument is the output length in bytes, so 16 asks for 128 bits of derived
        // key.
        assertArrayEquals(Hex.decode("10621342bfb0fd40046c0e29f2cfdbf0"),
                new CounterKeyDeriver().transformBytes(key, fixedInput, 16));
    }
}

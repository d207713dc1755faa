package brarovik.crypto;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class CipherUtilTest {

    @Test
    public void encodeBytesIsSha1() {
        // FIPS 180-2, appendix A.1
        assertArrayEquals(Hex.decode("a9993e364706816aba3e25717850c26c9cd0d89d"),
                CipherUtil.encodeBytes("abc".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void cipherDataIsHmacSha256() {
        // RFC 4231, test case 2
        assertArrayEquals(Hex.decode("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843"),
                CipherUtil.cipherData("Jefe".getBytes(StandardCharsets.US_ASCII),
                        "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII)));
    }
}

package brarovik.oath;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class OcraTest {

    /** RFC 6287, Appendix C.1: OCRA-1:HOTP-SHA1-6:QN08 with the 20-byte key "1234567890..." */
    @Test
    public void matchesRfc6287OneWayVectors() {
        byte[] key = "12345678901234567890".getBytes(StandardCharsets.US_ASCII);
        String[] expected = {"237653", "243178", "653583", "740991", "608993",
                "388898", "816933", "224598", "750600", "294470"};
        for (int i = 0; i < 10; i++) {
            String question = String.valueOf(i).repeat(8);
            assertEquals(question, expected[i], OathFactory.ocra("OCRA-1:HOTP-SHA1-6:QN08", key, question, 0));
        }
    }
}

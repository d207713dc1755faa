package util.crypto2;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class CipherHelperTest {

    @Test
    public void encryptsAesCbcWithZeroIvAndPkcs7Padding() throws Exception {
        // FIPS-197, appendix C.1: with a zero IV the first CBC block is the plain AES block
        byte[] key = Hex.decode("000102030405060708090a0b0c0d0e0f");
        byte[] plain = Hex.decode("00112233445566778899aabbccddeeff");
        CipherHelper helper = new CipherHelper(key);

        // PKCS#7 adds a whole block of padding to a 16-byte input, so encrypted is 32 bytes and
        // only its first block is compared.
        byte[] encrypted = helper.encrypt(plain);

        assertArrayEquals(Hex.decode("69c4e0d86a7b0430d8cdb78070b4c55a"), Arrays.copyOf(encrypted, 16));
        // Decryption strips the padding back to the 16 input bytes.
        assertArrayEquals(plain, helper.decrypt(encrypted));
    }
}

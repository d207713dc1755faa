/*
 * Encrypts two blocks of known plaintext with AES in a chained block mode through BufferedCipher
 * and compares the whole output with the known ciphertext.
 */
package util.app.core.crypto;

import static org.junit.Assert.assertArrayEquals;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import brarovik.cipher.BlockCipherMode;
import brarovik.engines.AESEngine;
import brarovik.params.CipherResult;
import brarovik.params.ParametersWithIV;

public class BufferedCipherTest {

    @Test
    public void aesCbcOfTheKeyExchange() throws Exception {
        // NIST SP 800-38A, F.2.1 CBC-AES128.Encrypt, blocks 1 and 2
        byte[] plain = Hex.decode("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51");
        BufferedCipher cipher = new BufferedCipher(new BlockCipherMode(new AESEngine()));
        cipher.init(true, new ParametersWithIV(new CipherResult(Hex.decode("2b7e151628aed2a6abf7158809cf4f3c")),
                Hex.decode("000102030405060708090a0b0c0d0e0f")));

        // The expected output is exactly two 16-byte blocks, so getOutputSize must give 32 and
        // doFinal must add no padding block, or the array comparison fails on length.
        byte[] out = new byte[cipher.getOutputSize(plain.length)];
        // processBytes returns how many bytes it wrote, and doFinal continues at that offset so
        // that no output is overwritten.
        cipher.doFinal(out, cipher.processBytes(plain, 0, plain.length, out, 0));

        assertArrayEquals(Hex.decode("7649abac8119b246cee98e9b12e9197d5086cb9b507219ee95db113a917678b2"), out);
    }
}

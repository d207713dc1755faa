/*
 * Checks that DEFAULT padding fills a short secret with zeros up to the block size and that
 * unpadding restores it, then checks resolveKeyLength for both flag values.
 */
package util.core.security.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CipherUtilTest {

    @Test
    public void padsToWholeBlocksAndUnpadsToTheKeptLength() {
        byte[] secret = {1, 2, 3, 4, 5};
        byte[] padded = CipherUtil.pad(CipherUtil.PaddingScheme.DEFAULT, secret, 16);

        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, padded);
        // Zero fill cannot be told apart from trailing zero bytes of the data, so unpad takes the
        // kept length, here 5, instead of reading it from the padded block.
        assertArrayEquals(secret, CipherUtil.unpad(CipherUtil.PaddingScheme.DEFAULT, padded, secret.length));
        assertEquals(32, CipherUtil.resolveKeyLength(true, 16, 16));
        assertEquals(16, CipherUtil.resolveKeyLength(false, 16, 16));
    }
}

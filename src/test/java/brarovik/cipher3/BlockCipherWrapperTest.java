package brarovik.cipher3;

import static org.junit.Assert.assertArrayEquals;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import util.core.security.cipher.CipherAlgorithm;

public class BlockCipherWrapperTest {

    @Test
    public void variantFiveIsAesGcmWithTheTagAppended() throws Exception {
        // GCM specification (McGrew, Viega), test case 2
        BlockCipherWrapper cipher = (BlockCipherWrapper) CipherAlgorithm.create(5);
        byte[] encrypted = cipher.encrypt(new byte[16], new byte[16], new byte[12]);

        assertArrayEquals(Hex.decode("0388dace60b6a392f328c2b971b2fe78ab6e47d42cec13bdf53a67b21257bddf"), encrypted);
        assertArrayEquals(new byte[16], cipher.decrypt(encrypted, new byte[16], new byte[12]));
    }
}

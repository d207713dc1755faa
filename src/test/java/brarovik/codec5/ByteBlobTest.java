package brarovik.codec5;

import static org.junit.Assert.assertArrayEquals;

import brarovik.data.ByteSource;

import org.junit.Test;

public class ByteBlobTest {

    @Test
    public void copySurvivesClearingTheOriginal() {
        byte[] secret = {1, 2, 3, 4};
        ByteSource original = new ByteBlob(secret, true);
        assertArrayEquals(new byte[4], secret);

        ByteSource copy = original.copy();
        byte[] read = original.getBytes();
        read[0] = 9;
        original.clear();

        assertArrayEquals(new byte[4], ((ByteBlob) original).data);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, copy.getBytes());
    }
}

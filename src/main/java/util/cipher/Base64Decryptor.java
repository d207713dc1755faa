/*
 * Turns an Entry into a decrypted byte array: the entry's string form is Base64-decoded with
 * default flags and passed with the given array to CryptoUtils.decryptWrapped, whose result is
 * returned.
 */
package util.cipher;

import android.util.Base64;
import brarovik.model.Entry;
import util.crypto2.CryptoUtils;

public class Base64Decryptor implements KeyedTransform
{
    private static int seed;
    private static int index;

    @Override
    public byte[] transform(final Entry entry, final byte[] array) {
        final int step = (Base64Decryptor.seed + 0x6A - 1);
        Base64Decryptor.index = step % 128;
        try {
            // Both ternary branches make the same call, so the parity of step does not change the
            // result.
            return (step % 2 == 0) ? CryptoUtils.decryptWrapped(Base64.decode(entry.toString(), 0), array) : CryptoUtils.decryptWrapped(Base64.decode(entry.toString(), 0), array);
        } catch (brarovik.session.SessionException e) {
            // SessionException is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    static {
        Base64Decryptor.seed = 1;
    }
}

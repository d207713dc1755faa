package brarovik.session;

import brarovik.protocol.CodecKeyResolver;
import util.keyexchange.CipherParameters;

/**
 * Cipher parameters from the salted key exchange's answer: version, key size, flags and option, key id and key
 * (both copied: the caller wipes its buffers).
 */
public class Cursor2 extends CipherParameters {

    public Cursor2(int version, int keySize, int keyFlags, int keyOption, byte[] keyId, byte[] keyBytes) {
        // The key id and key are cloned, so the caller may wipe its buffers; a null for either
        // throws NullPointerException. The second argument is always the SALT code, and the parent
        // takes the key option before the flags.
        super(version, (byte) CodecKeyResolver.SALT.getCode(), keySize, keyOption, keyFlags, keyId.clone(), keyBytes.clone());
    }
}

package util.cipher2;

import brarovik.error.CryptoException;
import util.crypto.keystore.ChannelType;
import util.crypto.keystore.CipherSession;

/**
 * Opens the key store session of a channel: one {@link CipherEngine} per store name, the channels other than
 * DEFAULT kept apart by their name as a prefix.
 */
public final class CipherProvider {

    public CipherSession create(ChannelType type, String name) throws CryptoException {
        // Channels other than DEFAULT get their type name as a prefix. Example: type T and name
        // "a" open "T.a"; DEFAULT opens "a" itself.
        return new CipherEngine(type == ChannelType.DEFAULT ? name : type.name() + '.' + name);
    }
}

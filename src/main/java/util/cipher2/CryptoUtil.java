package util.cipher2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brarovik.error.CryptoException;
import util.crypto.keystore.CipherSession;

/**
 * The calls of a key store session beyond its key/value ones: its own value cipher, its signature check and its
 * key list. The forms with a name take the name the session was opened with; the session holds its keys.
 */
public final class CryptoUtil {
    /** Length of the signature ahead of which the signed data stands (HMAC-SHA256 of the DEFAULT suite). */
    private static final int SIGNATURE_LENGTH = 32;

    private CryptoUtil() {
    }

    public static byte[] encrypt(CipherSession session, byte[] data) throws CryptoException {
        return engine(session).encrypt(data);
    }

    public static byte[] encrypt(String name, CipherSession session, byte[] data) throws CryptoException {
        return encrypt(session, data);
    }

    public static byte[] decrypt(CipherSession session, byte[] data) throws CryptoException {
        return engine(session).decrypt(data);
    }

    public static byte[] decrypt(String name, CipherSession session, byte[] data) throws CryptoException {
        return decrypt(session, data);
    }

    /** Checks data followed by its signature. */
    public static boolean verify(CipherSession session, byte[] signedData) throws CryptoException {
        if (signedData == null || signedData.length <= SIGNATURE_LENGTH) {
            return false;
        }
        int split = signedData.length - SIGNATURE_LENGTH;
        return session.verify(Arrays.copyOf(signedData, split),
                Arrays.copyOfRange(signedData, split, signedData.length));
    }

    /** Whether the session holds this key. */
    public static boolean contains(CipherSession session, byte[] key) throws CryptoException {
        for (byte[] stored : session.drainBlocks()) {
            if (Arrays.equals(stored, key)) {
                return true;
            }
        }
        return false;
    }

    /** The keys the session holds. */
    public static List<byte[]> listEntries(String name, CipherSession session) throws CryptoException {
        return new ArrayList<>(session.drainBlocks());
    }

    private static AbstractSecureStore engine(CipherSession session) {
        return (AbstractSecureStore) session;
    }
}

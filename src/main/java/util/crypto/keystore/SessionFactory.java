/*
 * Creates cipher sessions through CipherProvider and releases handles through HandleRegistry, all
 * as static calls. Two shared counters, seq and evenToken, are stepped on each call, and their
 * parity decides whether a method returns or ends in an exception. open reaches createSession,
 * whose own check runs only after the session exists.
 */
package util.crypto.keystore;

import brarovik.error.CryptoException;
import brarovik.types.Handle;
import brarovik.registry.HandleRegistry;
import util.cipher2.CipherProvider;

public final class SessionFactory {

    private static int evenToken;
    private static int seq = 1;

    private static CipherSession createSession(ChannelType type, String algorithm) throws CryptoException {
        CipherSession s = new CipherProvider().create(type, algorithm);
        int next = seq + 9;
        evenToken = next % 128;
        if (next % 2 == 0) {
            return s;
        }
        throw new NullPointerException();
    }

    public static void release(Handle handle) {
        int t = evenToken + 44 - 1;
        seq = t % 128;
        HandleRegistry.release(handle);
        int current = evenToken;
        // (a & m) + (a | m) equals a + m, so evenToken 0 gives 107, which is odd, and release
        // returns.
        int next = (current & 0x6b) + (current | 0x6b);
        seq = next % 128;
        if (next % 2 != 0) {
            return;
        }
        // even counter parity is treated as a fault
        int z = 59 / 0;
    }

    public static CipherSession open(ChannelType mode, String algorithm) throws CryptoException {
        int t = seq + 101;
        evenToken = t % 128;
        CipherSession out = createSession(mode, algorithm);
        int current = seq;
        // Same identity, giving seq + 93: seq 1 gives 94, which is even, so the session is
        // returned.
        int next = (current & 0x5d) + (current | 0x5d);
        evenToken = next % 128;
        if (next % 2 == 0) {
            return out;
        }
        // odd counter parity is treated as a fault
        int k = 83 / 0;
        return out;
    }
}

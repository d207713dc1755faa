/*
 * Creates the key-exchange object for a numeric type and reports a byte tied to that type. open
 * stores the transport and name in static fields before delegating to createType. The type 5
 * branch reads those fields, so they must be set before a ResourceFetcher is built. Types 1 and 2
 * map to ClientHandshake, 3 to KeyExchangeCipher and 5 to ResourceFetcher; unsupported types throw
 * IllegalArgumentException with text rebuilt by decodeText from static tables. Every method also
 * advances two shared static counters.
 */
package brarovik.keys2;

import util.keyexchange.ClientHandshake;
import util.keyexchange.ExchangeTemplate;
import util.keyexchange.KeyExchangeCipher;
import util.keyexchange.ResourceFetcher;
import util.sdk.core.net.Transport;

public final class CryptoFactory {
    /**
     * Set by open and read only by createType's type 5 branch; the fields are shared by all
     * callers, so concurrent opens with different arguments can overwrite each other.
     */
    private static String name;
    private static Transport provider;
    private static short[] shortTable;
    private static byte[] byteTable = {};
    private static int charBase = 1585029504;
    private static int lengthOffset = 81;
    private static int indexOffset = 864524718;
    private static int pathSeed = 1;
    private static int pathState;

    // Rebuilds a string from the encoded table: each char is the previous one plus a table delta.
    private static String decodeText(byte xorKey, int lengthSeed, short delta, int start, int firstChar) {
        StringBuilder sb = new StringBuilder();
        // A computed len of -1 means the length is stored in the table: the callers pass
        // lengthSeed -82, and -82 + 81 gives -1, so fromTable is true.
        int len = lengthSeed + lengthOffset;
        boolean fromTable = len == -1;
        if (!fromTable) {
            int step = pathState + 99;
            pathSeed = step % 128;
            int parity = step % 2;
        } else {
            int step = pathSeed + 91;
            pathState = step % 128;
            int parity = step % 2;
        }

        // The table index is indexOffset + start; the callers' start of -864524718 cancels
        // indexOffset, so the length comes from entry 0. byteTable is used when it is non-null,
        // otherwise shortTable.
        if (fromTable) {
            byte[] bytes = byteTable;
            if (bytes != null) {
                len = (byte) (bytes[indexOffset + start] + lengthOffset);
            } else {
                len = (short) (shortTable[indexOffset + start] + lengthOffset);
            }
        }

        if (len > 0) {
            int i = len;
            // x begins at the last delta for this string and walks backward; when the length came
            // from the table, the +1 skips past that length entry.
            int x = start + len - 2 + indexOffset + (fromTable ? 1 : 0);

            char y;
            short ch;
            // The first char is firstChar + charBase, and each further char adds (entry + delta)
            // XOR xorKey to the previous one. A length of 3 therefore appends the first char and
            // then two more, read from x and x - 1.
            for (y = (char) (firstChar + charBase), sb.append(y); i > 1; --i) {
                byte[] bytes = byteTable;
                int next;
                if (bytes != null) {
                    int step = pathSeed + 5;
                    pathState = step % 128;
                    int parity = step % 2;
                    next = x - 1;
                    ch = (byte) (bytes[x] + delta);
                } else {
                    next = x - 1;
                    ch = (short) (shortTable[x] + delta);
                }
                y += ch ^ xorKey;
                x = next;
                sb.append(y);
            }
        }

        return sb.toString();
    }

    public static ExchangeTemplate open(int type, Transport provider, String pref) {
        int seed = pathSeed;
        int doubled = (seed | 0x47) << 1;
        int negated = -(seed ^ 0x47);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        pathState = next % 128;
        int parity = next % 2;
        // Stored before createType runs, because the type 5 branch builds ResourceFetcher from
        // these fields.
        CryptoFactory.provider = provider;
        CryptoFactory.name = pref;
        ExchangeTemplate res = createType(type);
        int seed2 = pathSeed;
        int next2 = (seed2 & 0x10) + (seed2 | 0x10) - 1;
        pathState = next2 % 128;
        int parity2 = next2 % 2;
        return res;
    }

    public static byte resolveByte(byte type) {
        int state = pathState;
        int doubled = (state ^ 0x59 | state & 0x59) << 1;
        int negated = -(~state & 0x59 | state & ~0x59);
        int next = (doubled & negated) + (negated | doubled);
        pathSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        // Type 4 is accepted here and answered by KeyExchangeCipher.getKeyLength(), although
        // createType rejects it; types 1 and 2 use ClientHandshake.marker().
        switch (type) {
            case 3:
            case 4:
            case 5: {
                byte res = KeyExchangeCipher.getKeyLength();
                int step = pathState + 25;
                pathSeed = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }

                return res;
            }
            case 1:
            case 2: {
                byte res1 = ClientHandshake.marker();
                int current = pathState;
                int step = ((current | 0x75) << 1) - (~current & 0x75 | current & ~0x75);
                pathSeed = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }

                return res1;
            }
            default:
                throw new IllegalArgumentException(decodeText((byte) 0, -82, (short) -68, -864524718, -1585029419).intern());
        }
    }

    public static ExchangeTemplate createType(int type) {
        int state = pathState;
        int either = state | 0x47;
        int doubled = either << 1;
        int negated = -(~(state & 0x47) & either);
        int next = (doubled & negated) + (negated | doubled);
        pathSeed = next % 128;
        int parity = next % 2;
        ExchangeTemplate res;
        // Type 4 shares the default label, so it throws like any unlisted type; ClientHandshake
        // receives the original type value, 1 or 2.
        switch (type) {
            case 1:
            case 2: {
                ClientHandshake handshake = new ClientHandshake(type);
                int seed = pathSeed;
                int step = ((seed | 0x64) << 1) - (seed ^ 0x64) - 0 - 1;
                pathState = step % 128;
                int stepParity = step % 2;
                res = handshake;
                break;
            }
            case 3: {
                res = new KeyExchangeCipher();
                int seed = pathSeed;
                int step = (seed & 0x5d) + (seed | 0x5d);
                pathState = step % 128;
                int stepParity = step % 2;
                break;
            }
            case 4:
            default:
                throw new IllegalArgumentException(decodeText((byte) 0, -82, (short) -68, -864524718, -1585029419).intern());
            case 5: {
                res = new ResourceFetcher(provider, name);
                int seed = pathSeed;
                int both = seed & 0x51;
                int any = seed | 0x51;
                int step = (both & any) + (any | both);
                pathState = step % 128;
                int stepParity = step % 2;
                break;
            }
        }
        int step = pathState + 75;
        pathSeed = step % 128;
        int stepParity = step % 2;
        return res;
    }
}

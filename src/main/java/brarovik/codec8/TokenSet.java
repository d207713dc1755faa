/*
 * Keeps two lists, byte sources and key parameter objects, and returns one element of either for a
 * 1-based position from 1 to 15, rejecting other positions with ApiException code -4. Static
 * counters shared by all instances are advanced by every lookup and gate it by parity: getEntry
 * throws unless the derived values are even, and getToken either returns at once or first calls a
 * method found by reflection under a name built from keyBytes. The static initializer fills
 * keyBytes through initKeyBytes before any lookup can run.
 */
package brarovik.codec8;

import com.welrotec.idp.mobile.msp.DsaPublicKeyParams;
import brarovik.cipher2.Blowfish;
import brarovik.data.ByteSource;
import brarovik.error.ApiException;

import java.util.List;

/**
 * Holds the entries and tokens that are looked up by a position from 1 to 15.
 */
public class TokenSet extends com.welrotec.idp.mobile.msp.b {
    private static byte[] keyBytes=null;
    private static int seed;
    public List<ByteSource> entries;
    public List<DsaPublicKeyParams> tokens;
    // Counters that every call advances; some methods fail when they come out odd.
    private static int counter=0;
    private static int phase=1;
    private static int[] keyWords=new int[]{};

    static {
        initKeyBytes();
    }

    /**
     * The given lists are stored as they are, not copied, and both fields are public.
     */
    public TokenSet(List<ByteSource> entries, List<DsaPublicKeyParams> tokens) {
        this.tokens = tokens;
        this.entries = entries;
    }

    public DsaPublicKeyParams getToken(int index) throws ApiException {
        int current = phase;
        int low = current & 5;
        // merged is c | 5, so low + merged is phase + 5; the next block sets counter to phase + 9
        // instead.
        int merged = -(-(current ^ 5 | low));
        int sum = ((low | merged) << 1) - (low ^ merged);
        counter = sum % 128;
        if (index > 0) {
            int shared = current & 9;
            int combined = current ^ 9 | shared;
            int step = (shared ^ combined) + ((combined & shared) << 1);
            counter = step % 128;
            if (index <= 15) {
                // ~i - ~(2i) - 1 simplifies to i - 1, so position 1 reads list element 0.
                DsaPublicKeyParams token = this.tokens.get(~index - ~((index & ~0) << 1) - 1);
                int next = counter;
                int mask = next & 0x53;
                // (n & 0x53) + (n | 0x53) is counter + 83; an odd value returns the token without
                // the reflective call.
                int round = mask + (next ^ 0x53 | mask);
                phase = round % 128;
                if (round % 2 != 0) {
                    return token;
                }
                // Otherwise a public no-argument method of Object, named by decodeName(0, 0, -1),
                // is invoked with a null target and its result unboxed; the token is returned only
                // if that completes.
                try {
                    byte nameSeed = (byte) 0;
                    byte nameSize = nameSeed;
                    ((Integer) Object.class.getMethod(decodeName(nameSeed, nameSize, (byte) (nameSize - 1)), (Class<?>[]) null)
                            .invoke(null, (Object[]) null)).intValue();
                    return token;
                } catch (Throwable e) {
                    // Reflection wraps an exception thrown by the invoked method in
                    // InvocationTargetException, so its cause is rethrown when present, else the
                    // throwable itself, both unchecked through throwAny.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw throwAny(cause);
                    }
                    throw throwAny(e);
                }
            }
        }
        // Reached for positions below 1 or above 15; the message keeps the first 49 chars from
        // decodeChars.
        throw new ApiException(-4, decodeChars(new int[]{}, 49).intern());
    }

    public ByteSource getEntry(int index) throws ApiException {
        int current = phase;
        int low = current & 0xd;
        // (c ^ 13) + 2(c & 13) is phase + 13, so the lookup goes on only while phase is odd.
        int sum = ((current | 0xd) & ~low) + (low << 1);
        counter = sum % 128;
        if (sum % 2 == 0) {
            if (index <= 0 || index > 15) {
                throw new ApiException(-4, decodeChars(new int[]{}, 49).intern());
            }
            List<ByteSource> entries = this.entries;
            int position = index + 1 - 1;
            // ~p + 2p is p - 1, the same 1-based to 0-based shift as in getToken.
            ByteSource entry = entries.get(~position + ((position & ~0) << 1));
            int next = phase;
            int mask = next & 0x3d;
            int doubled = (next ^ 0x3d | mask) << 1;
            int negated = -((next | 0x3d) & ~mask);
            int round = (doubled ^ negated) + ((negated & doubled) << 1);
            counter = round % 128;
            // round is phase + 61, and phase is not written between the two checks, so it has the
            // same parity as the first; phase 1 gives 14, then counter 62.
            if (round % 2 == 0) {
                return entry;
            }
            throw null;
        }
        throw null;
    }

    private static String decodeName(byte seedValue, short size, short start) {
        // With arguments (0, 0, -1) this builds 8 bytes starting from 104 and reads key from index
        // 4 onward.
        int value = seedValue * 4 + 104;
        int length = 8 - size * 2;
        int position = start + 4;
        byte[] key = keyBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        int index = 0;
        if (key == null) {
            value = value + -last + 3;
        }
        while (true) {
            position++;
            out[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                // The String(byte[], hibyte) constructor puts 0 in each char's high byte, so each
                // char carries just the byte's low 8 bits.
                return new String(out, 0);
            }
            // Each next byte is the previous one minus the key byte plus 3; position is advanced
            // before each write, so the first read is key[start + 5].
            value = value + -key[position] + 3;
            index = next;
        }
    }

    /**
     * Called once from the static initializer, before any getter can build a name.
     */
    private static void initKeyBytes() {
        keyBytes = new byte[]{};
        seed = 239;
    }

    /**
     * The cast to the erased type T lets a checked throwable leave undeclared; the
     * RuntimeException return type only lets callers write throw throwAny(e).
     */
    private static <T extends Throwable> RuntimeException throwAny(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static String decodeChars(int[] encoded, int length) {
        int step = counter + 93;
        phase = step % 128;
        char[] block;
        char[] out;
        int[] key;
        int index;
        if (step % 2 != 0) {
            block = new char[4];
            out = new char[encoded.length << 1];
            // Each call decrypts with its own clone of keyWords, so any change cryptBlock makes to
            // the key lands in the clone.
            key = keyWords.clone();
            index = 0;
        } else {
            block = new char[3];
            out = new char[encoded.length % 0];
            key = keyWords.clone();
            index = 1;
        }
        for (; index < encoded.length; index += 2) {
            int round = phase + 9;
            counter = round % 128;
            // Each pair of ints yields one four-char block, high then low 16 bits of each,
            // decrypted and written at twice the int index: ints 0 and 1 fill chars 0 to 3, ints 2
            // and 3 fill chars 4 to 7.
            block[0] = (char) (encoded[index] >> 16);
            block[1] = (char) encoded[index];
            int next = index + 1;
            block[2] = (char) (encoded[next] >> 16);
            block[3] = (char) encoded[next];
            Blowfish.cryptBlock(block, key, false);
            int offset = index << 1;
            out[offset] = block[0];
            out[offset + 1] = block[1];
            out[offset + 2] = block[2];
            out[offset + 3] = block[3];
        }
        // Only the first length chars become the string; any further decoded chars are dropped.
        String result = new String(out, 0, length);
        int last = phase + 39;
        counter = last % 128;
        return result;
    }
}

/*
 * Holds one outgoing request: its operation kind, the pinned client, a payload, a header-entry
 * map, signature bytes and a timestamp. Every accessor also advances the static counters stateA
 * and stateB, which are shared by all packets and kept in 0..127. The parity of those counters
 * picks the branch. The getters for context, signature and payload return their field only on the
 * matching parity. The header-entry map and the byte arrays are stored and returned by reference.
 */
package util.net.session;

import java.util.Map;
import brarovik.codec.BlockCodec;
import util.net.pinning.PinnedClient;

final class Packet {
    // Opaque state counters; some branches on them deliberately throw.
    private static int stateA;
    private static int stateB = 1;
    /**
     * Cloned on every decode so the codec works on a copy of the table.
     */
    private static int[] decodeTable = {};
    private byte[] payload;
    private long timestamp;
    private Map<String, byte[]> entries;
    private Operation kind;
    private PinnedClient context;
    private byte[] signature;

    /**
     * The signature stays null with this constructor.
     */
    public Packet(Operation kind, PinnedClient context) {
        this.kind = kind;
        this.context = context;
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(int[] encoded, int length) {
        int step = stateA + 21;
        stateB = step % 128;
        char[] block;
        char[] out;
        int[] table;
        int index;
        if (step % 2 == 0) {
            block = new char[2];
            out = new char[encoded.length - 1];
            table = decodeTable.clone();
            index = 1;
        } else {
            block = new char[4];
            out = new char[encoded.length << 1];
            table = decodeTable.clone();
            index = 0;
        }
        // Each int holds two chars, high 16 bits first, and two ints fill a 4-char block that
        // BlockCodec transforms; ints 0 and 1 produce out[0..3], so the loop reads encoded[index +
        // 1] and needs an even count.
        while (index < encoded.length) {
            block[0] = (char) (encoded[index] >> 16);
            block[1] = (char) encoded[index];
            int nextIndex = index + 1;
            block[2] = (char) (encoded[nextIndex] >> 16);
            block[3] = (char) encoded[nextIndex];
            BlockCodec.transform(block, table, false);
            int offset = index << 1;
            out[offset] = block[0];
            out[offset + 1] = block[1];
            out[offset + 2] = block[2];
            out[offset + 3] = block[3];
            index += 2;
            int counter = stateA + 109;
            stateB = counter % 128;
            int parity = counter % 2;
        }
        // The result is cut to the requested length, which must not exceed out.length.
        return new String(out, 0, length);
    }

    public Operation getKind() {
        int state = stateA;
        // Equals state + 0x67; for stateA = 0 this gives 103, which is odd, so kind is returned.
        int mixed = ((state | 0x67) << 1) - (state ^ 0x67);
        int next = mixed % 128;
        stateB = next;
        Operation kind;
        if (mixed % 2 != 0) {
            kind = this.kind;
        } else {
            kind = this.kind;
            int trap = 60 / 0;
        }
        // (a & b) + (a | b) equals a + b; 103 + 0x63 = 202, and 202 % 128 leaves stateA at 74.
        int after = (next & 0x63) + (next | 0x63);
        stateA = after % 128;
        int parity = after % 2;
        return kind;
    }

    public String getTag() {
        int state = stateB;
        int mixed = (state & 0x1f) + (state | 0x1f);
        stateA = mixed % 128;
        // The parity of stateB + 31 chooses between a 28-char and a 16-char decoded tag.
        String tag = (mixed % 2 != 0
                ? decodeChars(new int[]{}, 28)
                : decodeChars(new int[]{}, 16)).intern();
        int step = stateB + 56 - 1;
        stateA = step % 128;
        int parity = step % 2;
        return tag;
    }

    public long getTimestamp() {
        int state = stateB;
        // Equals stateB + 31; for stateB = 1 this is 32, which is even, so the time is in whole
        // seconds; the odd path gives milliseconds with bits 0x3e8 set.
        int mixed = (state ^ 0x1f) + ((state & 0x1f) << 1);
        stateA = mixed % 128;
        long now;
        if (mixed % 2 == 0) {
            now = System.currentTimeMillis() / 1000L;
        } else {
            now = System.currentTimeMillis() | 0x3e8L;
        }
        // Caches the value most recently returned, so the field changes on each call.
        timestamp = now;
        return now;
    }

    public PinnedClient getContext() {
        int state = stateB;
        int step = state + 53;
        stateA = step % 128;
        // Both tests reduce to stateB being odd, since state + 53 and state + 0x7b share parity.
        if (step % 2 == 0) {
            PinnedClient context = this.context;
            int mixed = (state ^ 0x7b) + ((state & 0x7b) << 1);
            stateA = mixed % 128;
            if (mixed % 2 == 0) {
                return context;
            }
            throw null;
        }
        throw null;
    }

    public String getKeyId() {
        int state = stateB;
        int mixed = (state ^ 0x11) + ((state & 0x11) << 1);
        stateA = mixed % 128;
        int parity = mixed % 2;
        // The key id is the client's domain; a null context fails here.
        String domain = context.getDomain();
        int step = stateA + 100 - 1;
        stateB = step % 128;
        int stepParity = step % 2;
        return domain;
    }

    public void setEntries(Map<String, byte[]> entries) {
        int state = stateB;
        int mixed = (state & 0x71) + (state | 0x71);
        stateA = mixed % 128;
        int marker = mixed % 2 != 0 ? 73 : 57;
        // The map is stored by reference before the parity check, so later changes by the caller
        // show through.
        this.entries = entries;
        if (marker != 73) {
            return;
        }
        throw null;
    }

    public void setPayload(byte[] payload) {
        int state = stateA;
        int mixed = (state ^ 0x59) + ((state & 0x59) << 1);
        stateB = mixed % 128;
        int parity = mixed % 2;
        this.payload = payload;
        int step = state + 70 - 1;
        stateB = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    public final Map<String, byte[]> getEntries() {
        int state = stateB;
        int mixed = (state ^ 0x79) + ((state & 0x79) << 1);
        int next = mixed % 128;
        stateA = next;
        int flag = mixed % 2 != 0 ? 0 : 1;
        Map<String, byte[]> current = entries;
        if (flag == 0) {
            int trap = 50 / 0;
        }
        int after = (next & 0x39) + (next | 0x39);
        stateB = after % 128;
        int parity = after % 2;
        return current;
    }

    public byte[] getSignature() {
        int state = stateA;
        // Equals stateA + 9, so the signature is returned only when stateA is even.
        int mixed = (state ^ 9) + ((state & 9) << 1);
        stateB = mixed % 128;
        if (mixed % 2 != 0) {
            byte[] signature = this.signature;
            state += 125;
            stateB = state % 128;
            int parity = state % 2;
            return signature;
        }
        throw null;
    }

    public byte[] getPayload() {
        int state = stateB;
        int mixed = (state & 0xf) + (state | 0xf);
        int next = mixed % 128;
        stateA = next;
        int parity = mixed % 2;
        byte[] payload = this.payload;
        int after = (next ^ 0x35) + ((next & 0x35) << 1);
        stateB = after % 128;
        if (after % 2 != 0) {
            return payload;
        }
        throw null;
    }

    /**
     * Takes signature bytes instead of a payload, and the payload stays null until setPayload is
     * called.
     */
    public Packet(Operation kind, PinnedClient context, byte[] signature) {
        this.kind = kind;
        this.signature = signature;
        this.context = context;
    }
}

/*
 * Parses a fixed ten-byte header: the constructor checks the length and copies the version byte, a
 * three-byte payload, a flags byte, a byte of two four-bit values and a four-byte tail into
 * fields, and the getters hand them back. Each getter and decodeString also advance the static
 * counters counter and phase, shared by all instances, and some of them throw instead of returning
 * when a derived value is odd, so results depend on the order of calls across the whole class.
 */
package brarovik.codec8;

import brarovik.error.ApiException;

import java.util.Arrays;

import static brarovik.codec5.Checks.requireAllNonNull;

/**
 * Splits a ten-byte header into its fields.
 */
public class FrameHeader {

    // Bytes 1 to 3 of the header.
    private byte[] payload;

    // Byte 4 of the header.
    private byte flags;

    // Byte 5 of the header, holding two four-bit values.
    private byte packed;

    // Bytes 6 to 9 of the header.
    private byte[] tail;

    // Byte 0 of the header.
    private byte version;

    /**
     * A null array is rejected first, then any length other than exactly ten gives an ApiException
     * with code -1 before any field is set.
     */
    public FrameHeader(byte[] bytes) throws ApiException {
        requireAllNonNull(bytes);
        if (bytes.length != 10) {
            throw new ApiException(-1, decodeString("").intern());
        }
        version = bytes[0];
        // The end index of copyOfRange is exclusive, so (1, 4) takes bytes 1 to 3 and (6, 10)
        // bytes 6 to 9, each into a new array that later changes to the caller's array don't
        // reach.
        payload = Arrays.copyOfRange(bytes, 1, 4);
        flags = bytes[4];
        packed = bytes[5];
        tail = Arrays.copyOfRange(bytes, 6, 10);
    }

    public byte[] getPayload() {
        // (c & 5) + (c | 5) equals c + 5, so phase becomes (counter + 5) % 128 and counter then
        // (phase + 93) % 128; from counter 0 that gives phase 5, then counter 98.
        int current = counter;
        int low = current & 5;
        int high = -(-(current | 5));
        int sum = (low ^ high) + ((high & low) << 1);
        int next = phase = sum % 128;
        // The stored array itself is returned, so a caller that writes into it changes this
        // header's payload.
        byte[] payload = this.payload;
        int step = next + 93;
        counter = step % 128;
        return payload;
    }

    public byte getFlags() {
        int current = phase;
        // (c ^ 0x27) + ((c & 0x27) << 1) is c + 39: phase 1 gives counter 40, then phase (40 + 61)
        // % 128 = 101.
        int sum = (current & ~0x27 | ~current & 0x27) + ((current & 0x27) << 1);
        int next = counter = sum % 128;
        byte flags = this.flags;
        int step = next + 62 - 1;
        phase = step % 128;
        return flags;
    }

    public byte[] getVersionBytes() {
        int current = phase;
        int mixed = current ^ 9;
        // This reduces to phase + 9, so the failing branch is taken only when phase is even; phase
        // 1 gives 10 and the tail is returned.
        int sum = ((current & 9 | mixed) << 1) - ~-mixed - 1;
        counter = sum % 128;
        byte[] tail;
        if (sum % 2 != 0) {
            tail = this.tail;
            // fails with an ArithmeticException on purpose
            int failure = 54 / 0;
        } else {
            tail = this.tail;
        }
        int doubled = (current | 0x71) << 1;
        int negated = -(current ^ 0x71);
        // doubled + negated is phase + 113, so with phase 1 counter ends at 114.
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        counter = next % 128;
        return tail;
    }

    public byte getVersion() {
        int current = phase;
        // 2(c | 63) - (c ^ 63) equals c + 63: phase 1 gives counter 64, then phase (64 + 79) % 128
        // = 15.
        int sum = ((current | 0x3f) << 1) - (current ^ 0x3f);
        int next = sum % 128;
        counter = next;
        byte version = this.version;
        int doubled = (next ^ 0x4f | next & 0x4f) << 1;
        int negated = -(~next & 0x4f | next & ~0x4f);
        int step = (doubled ^ negated) + ((negated & doubled) << 1);
        phase = step % 128;
        return version;
    }

    public byte getHighNibble() {
        int current = counter;
        int low = current & 0x2f;
        int doubled = (current ^ 0x2f | low) << 1;
        int negated = -(~low & (current | 0x2f));
        int sum = ((doubled | negated) << 1) - (doubled ^ negated);
        phase = sum % 128;
        // The mask drops the sign bits that >> copies in for a negative byte: packed 0xA3 shifts
        // to 0xFA and masks to 10.
        byte nibble = (byte) ((packed >> 4) & 0x0F);
        // This is counter + 53 and replaces the phase value set just above.
        int step = (current & ~0x35 | ~current & 0x35) + ((current & 0x35) << 1);
        phase = step % 128;
        return nibble;
    }

    public byte getLowNibble() {
        int current = counter;
        int low = current & 0x77;
        // This reduces to counter + 119, and step below to phase + 101.
        int sum = ((current ^ 0x77 | low) << 1) - ~-((current | 0x77) & ~low) - 1;
        int next = sum % 128;
        phase = next;
        byte nibble = (byte) (packed & 0x0F);
        int shared = next & 0x65;
        int merged = -(-(next ^ 0x65 | shared));
        int step = (shared ^ merged) + ((merged & shared) << 1);
        counter = step % 128;
        // The nibble is returned only when step is even, that is when phase is odd; otherwise
        // throw null raises a NullPointerException. Counter 0 gives phase 119 and step 220, so
        // packed 0xA3 yields 3.
        if (step % 2 == 0) {
            return nibble;
        }
        throw null;
    }

    /**
     * Mixed into every decoded char by decodeString; the char cast keeps only its low 16 bits.
     */
    private static long key=2784424941475810805L;

    // Counters that every call advances; some methods fail when they come out odd.
    private static int counter;
    private static int phase = 1;

    private static String decodeString(String encoded) {
        char[] chars = null;
        int step = phase + 89;
        counter = step % 128;
        if (encoded != null) {
            chars = encoded.toCharArray();
            int next = counter + 67;
            phase = next % 128;
        }
        // The first char is not output but is a factor in every later position, so the result is
        // one char shorter than the input.
        char first = chars[0];
        char[] decoded = new char[chars.length - 1];
        int index = 1;
        while (index < chars.length) {
            // phase is not written inside the loop, so round has the same parity at every position
            // and one call takes the same branch throughout.
            int round = phase + 1;
            counter = round % 128;
            if (round % 2 != 0) {
                decoded[index * 1] = (char) (chars[index] & index % first | key);
                index += 105;
                continue;
            }
            // Each char is XORed with its position times the first char and with key, and stored
            // one slot earlier to skip that first char.
            decoded[index - 1] = (char) (chars[index] ^ index * first ^ key);
            index++;
        }
        return new String(decoded);
    }
}

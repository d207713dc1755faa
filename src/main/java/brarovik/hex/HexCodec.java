/*
 * Converts between bytes and uppercase hexadecimal text, with a helper for a big-endian int and
 * one that rebuilds strings from a small packed table. toHex encodes a string to bytes, passes
 * them through toHexBytes and turns the digit bytes back into a String, while fromHex parses
 * two-character pairs back into bytes. Nearly every call adds a constant to flowState or counter,
 * keeps the result modulo 128 and picks a branch by its parity, so the two static counters are
 * shared across all calls. The static initializer fills the tables through init before
 * decodeString can read them.
 */
package brarovik.hex;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import brarovik.codec5.StringDecoder;

public final class HexCodec {

    // Two flow counters that every call mixes; their parity selects the branch taken.
    private static int flowState = 1;
    /**
     * Uppercase digit set indexed by nibble value 0 to 15; toHexChars and toHexString read it,
     * while toHexBytes uses its own byte copy of the same codes.
     */
    private static final char[] hexDigits = new char[]{
            '0','1','2','3','4','5','6','7',
            '8','9','A','B','C','D','E','F'
    };

    /**
     * Written by most methods right after they read flowState, so the two counters leapfrog each
     * other from call to call.
     */
    private static int counter;

    /**
     * Added to lengthOffset in decodeString to give the length of the rebuilt string.
     */
    private static int shift;
    /**
     * Fallback table that decodeString reads only when byteTable is null.
     */
    private static short[] shortTable;
    /**
     * Added to the firstChar argument in decodeString to give the first character.
     */
    private static int charBase;
    /**
     * Length and difference entries read by decodeString; when non-null it takes precedence over
     * shortTable on every read.
     */
    private static byte[] byteTable;
    /**
     * Offset added to decodeString's start argument, so its large negative start values land
     * inside the table.
     */
    private static int baseIndex;

    static {
        // init has to run first so that decodeString finds byteTable, shift and charBase set.
        init();
        int state = flowState;
        // The arithmetic reduces to state + 0x70 - 1; with the initial flowState of 1 that gives
        // 112, which is even, so class loading finishes with counter at 112.
        int sum = (state ^ 0x70) + ((state & 0x70) << 1);
        int next = ~sum + ((sum & ~0) << 1);
        counter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Encodes arg with the charset name from decodeString, hex-encodes those bytes and decodes the
     * digits with the same charset; UnsupportedEncodingException can come from getBytes or the
     * String constructor.
     */
    public static String toHex(String arg) throws UnsupportedEncodingException {
      byte[] bts = null;
      byte[] hexBytes = null;
      String result = null;
        try
        {
          bts = arg.getBytes(decodeString((byte) 0, -3, (short) 0, -1046124209, -1756502799).intern());
          hexBytes = toHexBytes(bts);
          result = new String(hexBytes, decodeString((byte) 0, -3, (short) 0, -1046124209, -1756502799).intern());
        }
        finally
        {
          // Both arrays reach clearBytes in finally, so this runs even when encoding fails; by
          // then result already holds its own copy of the digits.
          StringDecoder.clearBytes(bts);
          StringDecoder.clearBytes(hexBytes);
        }
        int state = flowState;
        // Reduces to flowState + 69, so the result is returned only when flowState is odd.
        int sum = ((state | 0x46) << 1) - (state ^ 0x46);
        int next = ~sum + ((sum & ~0) << 1);
        counter = next % 128;
        if (next % 2 == 0) {
            return result;
        }
        throw null;
    }

    public static byte[] toHexBytes(byte[] bytes)
    {
      int state = flowState;
      int common = state & 0x69;
      // Adds 0x69 to flowState; with flowState 1 the sum 106 is even, so the full-size branch
      // allocates two output bytes per input byte and starts at index 0.
      int next = ((state | 0x69) & ~common) + (common << 1);
      counter = next % 128;
      int i;
      byte[] result;
      if (next % 2 == 0)
        {
        result = new byte[bytes.length * 2];
        i = 0;
        }
        else
        {
        result = new byte[bytes.length / 3];
        i = 1;
        }
      while (i < bytes.length)
        {
        int current = counter;
        int low = current & 0x2d;
        int merged = current ^ 0x2d | low;
        int mixed = (low & merged) + (merged | low);
        int reduced = mixed % 128;
        flowState = reduced;
        // ASCII codes for 0-9 and A-F; input byte 0x3C writes 51 ('3') for the high nibble and 67
        // ('C') for the low nibble.
        byte[] set = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
        int pos = i * 2;
        result[pos] = set[(bytes[i] & 0xf0) >> 4];
        int second = pos + 3 - 1;
        // The index resolves to second - 1, that is pos + 1: for pos 4, (-1 << 1) - ~6 = -2 + 7 =
        // 5.
        result[((second | 0xffffffff) << 1) - ~second] = set[bytes[i] & 0xf];
        // (i & 2) + (i | 2) equals i + 2, so i advances by one.
        i = (i & 2) + (i | 2) - 1;
        int kept = reduced & 0x49;
        int after = kept + (reduced ^ 0x49 | kept);
        counter = after % 128;
        }
      // Ends with flowState = counter + 71 modulo 128; an empty input skips the loop and returns
      // an empty array.
      int sum = counter + 73 - 1;
      int end = ~sum + ((sum & ~0) << 1);
      flowState = end % 128;
      return result;
    }

    // Rebuilds a string from the encoded table, walking it backwards from the start offset.
    private static   String decodeString(byte xorKey, int lengthOffset, short delta, int start, int firstChar)
    {
    StringBuilder stringbuilder = new StringBuilder();
    int shiftValue = shift;
    // The length is lengthOffset plus shift; a result of -1 means the length is read instead from
    // the table entry at baseIndex + start.
    int length = lengthOffset + shiftValue;
    boolean flag = length == -1;
    if (flag)
    {
        int next = counter + 73;
        flowState = next % 128;
        if (next % 2 == 0)
            throw null;
        byte[] table = byteTable;
        if (table != null)
            length = (byte) (table[baseIndex + start] + shiftValue);
        else
            length = (short) (shortTable[baseIndex + start] + shiftValue);
    }
    // A length of zero or less yields an empty string.
    if (length > 0)
    {
        int next = flowState + 1;
        counter = next % 128;
        // Entries are read from this index downwards, one per character after the first; when the
        // length came from the table the run is shifted up by one so it skips that length entry.
        int index = start + length - 2 + baseIndex + (flag ? 1 : 0);
        char c = (char) (firstChar + charBase);
        stringbuilder.append(c);
        for (int k = 1; k < length; k++)
        {
            byte[] table = byteTable;
            short value;
            if (table == null)
            {
                value = (short) (shortTable[index--] + delta);
            }
            else
            {
                value = (byte) (table[index--] + delta);
            }
            // Each character is the previous one plus (entry + delta) XOR xorKey, so the entries
            // act as running differences: with xorKey and delta 0, an entry of 3 after 'a' gives
            // 'd'.
            c += value ^ xorKey;
            stringbuilder.append(c);
        }
    }
    return stringbuilder.toString();
}


    public static byte[] intToBytes(int value)
    {
    int state = flowState;
    int common = state & 0x17;
    // Adds 23 to flowState; the four-byte buffer is used when that sum is even.
    int next = common + (state ^ 0x17 | common);
    counter = next % 128;
    ByteBuffer bytebuffer;
    if (next % 2 == 0)
        bytebuffer = ByteBuffer.allocate(4);
    else
        bytebuffer = ByteBuffer.allocate(2);
    // putInt writes big-endian, so 0x01020304 becomes {1, 2, 3, 4}.
    byte[] bytes = bytebuffer.putInt(value).array();
    int current = counter;
    int low = current & 0x3f;
    // Reduces to counter + 63; the array is returned when that is odd.
    int after = low - ~-(-(current ^ 0x3f | low)) - 1;
    flowState = after % 128;
    if (after % 2 != 0)
        return bytes;
    throw null;
    }

    public static char[] toHexChars(byte[] bytes)
    {
        int start = flowState + 19 - 1 - 1;
        int state = start % 128;
        counter = state;
        int i = 0;
        char[] ac;
        convert: {
            if (start % 2 != 0)
            {
                int divisor = 22 / 0;
                if (bytes == null)
                {
                    ac = null;
                    break convert;
                }
            }
            else if (bytes == null)
            {
                ac = null;
                break convert;
            }
            // Two chars per byte; a null input skips this allocation and the loop, leaving ac
            // null.
            ac = new char[bytes.length * 2];
            int next = (state & 0x15) - ~(state | 0x15) - 1;
            flowState = next % 128;
            while (i < bytes.length)
            {
                int current = counter;
                int low = current & 0x47;
                int doubled = (current ^ 0x47 | low) << 1;
                int negated = -(~low & (current | 0x47));
                // Reduces to counter + 71; counter is not written inside the loop, so every byte
                // takes the same branch.
                int mixed = ((doubled | negated) << 1) - (doubled ^ negated);
                flowState = mixed % 128;
                if (mixed % 2 == 0)
                {
                    char[] set = hexDigits;
                    byte highByte = bytes[i];
                    int cleared = highByte & ~0x633e;
                    int flipped = (~highByte & ~0 | highByte & 0) & 0x633e;
                    ac[5 >>> i] = set[(flipped & cleared | cleared ^ flipped) << 4];
                    byte lowByte = bytes[i];
                    ac[4 >> i << 1] = set[lowByte & 0x72 | lowByte ^ 0x72];
                    int part = i & 0x71;
                    i = part - ~(i ^ 0x71 | part) - 1;
                }
                else
                {
                    int pos = i * 2;
                    char[] set = hexDigits;
                    ac[pos] = set[(bytes[i] & 0xf0) >> 4];
                    int second = pos + 3 - 1;
                    // The same index arithmetic as in toHexBytes resolves to pos + 1.
                    ac[((second | 0xffffffff) << 1) - ~second] = set[bytes[i] & 0xf];
                    int widened = (i | 0xffffffac) << 1;
                    int inverted = -(i ^ 0xffffffac);
                    int sum = ((widened | inverted) << 1) - (widened ^ inverted);
                    int part = sum & 0x55;
                    int twice = (sum ^ 0x55 | part) << 1;
                    int minus = -(~part & (sum | 0x55));
                    // The chain adds -84 and then 85, so i advances by one.
                    i = (twice ^ minus) + ((twice & minus) << 1);
                }
                current += 85;
                int after = current - 1 - 1;
                flowState = after % 128;
            }
        }
        int endState = flowState;
        int twiceEnd = (endState | 0x49) << 1;
        int minusEnd = -(~endState & 0x49 | endState & ~0x49);
        // end is flowState + 73; ac is returned when that is even.
        int end = ((twiceEnd | minusEnd) << 1) - (minusEnd ^ twiceEnd);
        counter = end % 128;
        if (end % 2 == 0)
            return ac;
        throw null;
    }

    public static String toHexString(byte[] bytes)
    {
        StringBuffer buffer = new StringBuffer();
        int current = counter;
        int low = current & 0x55;
        int high = current | 0x55;
        // flowState becomes counter + 85 and is not changed in the loop, so step and its parity
        // stay the same for every byte.
        int next = ((low | high) << 1) - (high ^ low);
        flowState = next % 128;
        int i = 0;

        while (true)
            {
            // An empty array reaches this exit at once and returns an empty string.
            if (i >= bytes.length)
            {
                String s = buffer.toString();
                int state = counter;
                int part = state & 0x23;
                int twice = (state ^ 0x23 | part) << 1;
                int minus = -((state | 0x23) & ~part);
                // Reduces to counter + 35; an odd result returns s directly.
                int end = (twice & minus) + (minus | twice);
                flowState = end % 128;
                if (end % 2 != 0)
                    return s;
                int divisor = 68 / 0;
                return s;
            }
            int step = flowState + 59;
            counter = step % 128;
            char c;
            char c1;
            if (step % 2 != 0)
            {
            byte first = bytes[i];
            int folded = first & 0x212f | (first & ~0x212f | ~first & 0x212f);
            int bit = folded & 2;
            c = hexDigits[((folded | 2) & ~bit) - ~-(-(bit << 1)) - 1];
            byte second = bytes[i];
            c1 = hexDigits[second & 0xf | second ^ 0xf];
            }
             else
        {
        // High nibble, then low nibble: byte -1 gives 'F','F' because & 0xF0 removes the sign
        // extension before the shift.
        c = hexDigits[(bytes[i] & 0xF0) >> 4];
            c1 = hexDigits[(bytes[i] & 0xF)];
        }
            buffer.append(c);
            buffer.append(c1);
            i++;
        }
    }

    public static byte[] fromHex(String arg)
    {
        int state = flowState;
        int sum = (state & 0x60) + (state | 0x60);
        int next = ~sum + ((sum & ~0) << 1);
        counter = next % 128;
        int len = arg.length();
        // Odd lengths are rejected before any allocation, with the message built by decodeString.
        if (len % 2 != 0)
            throw new IllegalArgumentException(decodeString((byte) 0, 2, (short) 0, -1046124218, -1756502805).intern());
        int half = len / 2;
        byte[] data = new byte[half];
        int current = flowState;
        int step = (current ^ 0x73) + ((current & 0x73) << 1);
        counter = step % 128;
        int i = 0;
        while (i < half)
            {
            int loopState = flowState;
            // Reduces to flowState + 71; flowState is not written in the loop, so every pair takes
            // the same branch.
            int mixed = (loopState & ~0x47 | ~loopState & 0x47) - ~((loopState & 0x47) << 1) - 1;
            counter = mixed % 128;
            if (mixed % 2 == 0)
            {
            int pos = i * 2;
            // (pos ^ 2) + ((pos & 2) << 1) equals pos + 2, so each pair is parsed in base 16: "7F"
            // gives 127 and "FF" gives 255, which the cast turns into -1; non-hex characters make
            // parseInt throw NumberFormatException.
            data[i] = (byte) Integer.parseInt(arg.substring(pos, (pos ^ 2) + ((pos & 2) << 1)), 16);
            int widened = i | 0xffffffb9;
            int added = (widened << 1) - ~-(~(i & ~0x46) & widened) - 1;
            // The two steps add -71 and then 72, so i advances by one.
            i = (added & ~0x48 | ~added & 0x48) - ~-(-((0x48 & added) << 1)) - 1;
            continue;
            }
            data[i] = (byte) Integer.parseInt(arg.substring(i % 2, i / 5 * 4), 14);
            int cleared = i & ~1;
            int shifted = ((i | 0xfffffffe) & ~cleared) - ~-(-(cleared << 1)) - 1 + 113;
            i = ~shifted + ((shifted & ~0) << 1);
        }
        int endState = flowState;
        // Reduces to flowState + 117; data is returned when that is even.
        int end = ((endState ^ 0x75 | endState & 0x75) << 1) - ~-(~endState & 0x75 | endState & ~0x75) - 1;
        counter = end % 128;
        if (end % 2 == 0)
            return data;
        throw null;
    }

    public static  void init() {
    // decodeString combines the table, charBase, shift and baseIndex with its own arguments, so
    // these values are read together; calling init again writes the same values back.
    byteTable = new byte[]{
            -12, 13, -7, 9, -7, 76, -68, 0, 21, 11, -25, -14, -1, 0, 0
    };
    charBase = 1756502884;
    shift = 8;
    baseIndex = 1046124218;
}
}

/*
 * Request serves a mail archive Handle over a name and an optional ByteSource, keeping what the
 * source's copy() returned. openSession and openSessionFor wrap that object's data in EncodedText,
 * with or without a user id, and return null when no source was given; close closes it. As in
 * Event, the methods step the static counters cursorA and cursorB modulo 128, and the parity
 * chooses between the normal return and a throwing branch, so call order across instances matters.
 * getKind takes its text from decodeText, which XORs characters against a key character and the
 * long mask.
 */
package brarovik.mail;

import brarovik.api.Handle;
import brarovik.codec5.EncodedText;
import brarovik.data.ByteSource;
import brarovik.data.Entry;
import util.mail.BaseArchiveLoader;

public class Request extends BaseArchiveLoader implements Handle {
    private static int initial;
    private static int cursorA;
    private static int cursorB;
    /**
     * Set in the static block and XORed into every output character by decodeText.
     */
    private static long mask;
    private static byte[] keyBytes2 = null;
    private final String name;
    /**
     * Holds what copy() returned in the constructor, or null when no source was passed;
     * getSettings returns this object and close closes it.
     */
    private final ByteSource mailDataSource;

    public Request(String name, ByteSource mailDataSource) {
        this.name = name;
        this.mailDataSource = mailDataSource != null ? mailDataSource.copy() : null;
    }

    @Override
    public String getName() {
        // next is cursorA + 75 and is written to cursorB. An odd value returns the name and an
        // even one throws a NullPointerException; from the initial cursorA 0 the value is 75, so
        // the name is returned.
        int state = cursorA;
        int bits = state & 0x4b;
        int mixed = -(-(state ^ 0x4b | bits));
        int next = (bits & mixed) + (mixed | bits);
        cursorB = next % 128;
        if ((next % 2 == 0 ? 68 : 28) == 28) {
            return name;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    static {
        // initTables runs first so decodeBytes sees the empty table; cursorA then starts at 0 and
        // cursorB at 1.
        initTables();
        cursorA = 0;
        cursorB = 1;
        mask = 1508113558951912364L;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Uses the same erased-cast rethrow as Event, which lets checked exceptions from the
        // reflective branches leave close and getKind.
        throw (T) thrown;
    }

    private static void initTables() {
        // Sets an empty array rather than null, so decodeBytes takes its non-null path.
        keyBytes2 = new byte[]{};
        initial = 173;
    }

    // Builds a string from the key table, starting at a seed value.
    private static String decodeBytes(int first, int second, int third) {
        // Start value 104 + 4 * second, index 3 - 2 * first and length 8 + 3 * third; with the
        // zero arguments that close and getKind pass, these are 104, 3 and 8. Each pass writes a
        // byte and stops once position length - 1 is written. Otherwise it subtracts the next key
        // entry and adds 3.
        int value = second * 4 + 104;
        int index = 3 - first * 2;
        int length = third * 3 + 8;
        byte[] key = keyBytes2;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (key == null) {
            value = index + -last + 3;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == last) {
                return new String(result, 0);
            }
            index++;
            byte delta = key[index];
            position = nextPosition;
            value = value + -delta + 3;
        }
    }

    @Override
    public Entry openSession() {
        // next is cursorA + 29, stored in cursorB. An even value throws through throw null and an
        // odd one continues, as it does for the initial cursorA 0 (29).
        int state = cursorA;
        int next = ((state | 0x1d) << 1) - (state ^ 0x1d);
        int low = next % 128;
        cursorB = low;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            if (mailDataSource != null) {
                // After building the session, the success path sets cursorB to cursorA + 115.
                EncodedText session = new EncodedText(mailDataSource.getData(), false);
                int current = cursorA;
                int bits = current & 0x73;
                int step = ((current | 0x73) & ~bits) + (bits << 1);
                cursorB = step % 128;
                int parity = step % 2;
                return session;
            }
            // With no source, adding 9, subtracting 1 and then adding (shifted | 0xffffffff),
            // which is -1, gives cursorA the value low + 7 before null is returned. From cursorA
            // 0, low is 29, so cursorA becomes 36.
            low += 9;
            int shifted = low - 1;
            int step = (shifted & ~0) + (shifted | 0xffffffff);
            cursorA = step % 128;
            int parity = step % 2;
            return null;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void close() {
        try {
            // ~next + 2 * next equals next - 1, so step is cursorA + 9, written to cursorB. Both
            // parities close the source when there is one, and only an even step then enters the
            // reflective branch. From cursorA 0 the step is 9, odd, so close does nothing more.
            int next = cursorA + 10;
            int step = ~next + ((next & ~0) << 1);
            cursorB = step % 128;
            if ((step % 2 == 0 ? 0 : 1) != 0) {
                if (mailDataSource != null) mailDataSource.close();
            } else {
                if (mailDataSource != null) mailDataSource.close();
                try {
                    Class<Object> type = Object.class;
                    byte zero = (byte) 0;
                    byte same = (byte) zero;
                    ((Integer) type.getMethod(decodeBytes(zero, same, (byte) same), null).invoke(null, null)).intValue();
                } catch (Throwable e) {
                    try {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public Entry openSessionFor(String userId) {
        // next is cursorA + 91 and goes into cursorB; an odd value continues and an even one
        // throws a NullPointerException. On success cursorA becomes cursorB + 111, so from cursorA
        // 0 that is 91 + 111 = 202, stored as 74.
        int state = cursorA;
        int next = state + 92 - 1;
        cursorB = next % 128;
        if ((next % 2 == 0 ? 41 : 95) == 95) {
            if (mailDataSource != null) {
                EncodedText session = new EncodedText(mailDataSource.getData(), userId, false);
                int current = cursorB;
                int bits = current & 0x6f;
                int high = (current | 0x6f) & ~bits;
                int carry = bits << 1;
                int step = (high & carry) + (high | carry);
                cursorA = step % 128;
                int parity = step % 2;
                return session;
            }
            // With no source, cursorB becomes cursorA + 73 and null is returned.
            int bits = state & 0x49;
            int mixed = state ^ 0x49 | bits;
            int step = (bits ^ mixed) + ((bits & mixed) << 1);
            cursorB = step % 128;
            int parity = step % 2;
            return null;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public String getTitle2() {
        // Returns the same name as getName but never throws. shifted plus (shifted | 0xffffffff)
        // subtracts 1, so cursorB ends at cursorA + 67.
        int state = cursorA;
        int next = state + 46 - 1;
        cursorB = next % 128;
        int parity = next % 2;
        String result = this.name;
        int shifted = state + 69 - 1;
        int step = (shifted & ~0) + (shifted | 0xffffffff);
        cursorB = step % 128;
        int stepParity = step % 2;
        return result;
    }

    @Override
    public ByteSource getSettings() {
        // low is cursorA + 101 and is kept in cursorB, and (low & 0x20) + (low | 0x20) - 1 is low
        // + 31, which goes into cursorA. From cursorA 0, low is 101 and step is 132, even, so the
        // stored source is returned and cursorA becomes 4. An odd step divides by zero.
        int state = cursorA;
        int next = ((state | 0x65) << 1) - (state ^ 0x65);
        int low = next % 128;
        cursorB = low;
        int parity = next % 2;
        ByteSource result = this.mailDataSource;
        int step = (low & 0x20) + (low | 0x20) + 0 - 1;
        cursorA = step % 128;
        if ((step % 2 != 0 ? 16 : 44) != 44) {
            try {
                int trap = 9 / 0;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    @Override
    public String getKind() {
        try {
            // next is cursorB + 81 and goes into cursorA; only an even value reaches the path that
            // interns and returns the decoded text.
            int state = cursorB;
            int bits = state & 0x51;
            int next = bits + (state ^ 0x51 | bits);
            cursorA = next % 128;
            if ((next % 2 != 0 ? 50 : 30) == 30) {
                String kind = decodeText("")
                        .intern();
                // current is read after decodeText, which rewrites both counters, so this step,
                // cursorB + 15, also depends on that call; an odd result enters the reflective
                // branch before returning.
                int current = cursorB;
                int step = ((current | 0xf) << 1) - (current ^ 0xf);
                cursorA = step % 128;
                if ((step % 2 != 0 ? 0 : 1) != 1) {
                    try {
                        Class<Object> type = Object.class;
                        byte zero = (byte) 0;
                        byte same = (byte) zero;
                        ((Integer) type.getMethod(decodeBytes(zero, same, (byte) same), null).invoke(null, null)).intValue();
                        return kind;
                    } catch (Throwable e) {
                        try {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        } catch (Throwable rethrown) {
                            throw rethrown;
                        }
                    }
                }
                return kind;
            }
            // The odd path still runs decodeText, which moves both counters, before throwing
            // through throw null.
            decodeText("")
                    .intern();
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // XORs each character after the first with its index times the first character and the mask.
    private static String decodeText(String text) {
        // next is cursorA + 73 and is stored in cursorB. An even value throws through throw null,
        // and an odd one adds 11 more for cursorA and converts the text to a char array.
        Object chars = text;
        int next = cursorA + 73;
        int state = next % 128;
        cursorB = state;
        if (next % 2 != 0) {
            if (text != null) {
                state += 11;
                cursorA = state % 128;
                int parity = state % 2;
                chars = text.toCharArray();
            }
            char[] source = (char[]) chars;
            // The first character serves as the key and is left out of the output, so the result
            // is one character shorter than the input.
            char key = source[0];
            char[] result = new char[source.length - 1];
            for (int index = 1; (index < source.length ? 1 : 0) != 0; index++) {
                int step = cursorA + 119;
                cursorB = step % 128;
                int stepParity = step % 2;
                // source[index] ^ index * key is an int that widens to long for the XOR with mask,
                // and the casts to int and then char keep only the low 16 bits. Each pass also
                // stores cursorA + 119 in cursorB.
                result[index - 1] = (char) (int) (source[index] ^ index * key ^ mask);
            }
            return new String(result);
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}

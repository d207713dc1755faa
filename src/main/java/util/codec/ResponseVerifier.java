/*
 * Checks that an incoming entry carries the expected charset before handing it to the inherited
 * processing of EncodedMessage, and reports a fixed kind and a default state for FixedValueSpec.
 * The static counters are shared by every instance, and each method moves them modulo 128; their
 * parity picks which branch runs. Charset names and messages are built at run time by decodeChars,
 * which runs int data through BlockCipher. process must run verify before the superclass so that a
 * mismatched entry is stopped with a PayloadException before any processing.
 */
package util.codec;

import brarovik.crypto.BlockCipher;
import brarovik.data.Entry;
import brarovik.field.DataType;
import brarovik.otp4.PayloadException;
import brarovik.field.State;
import brarovik.spec.FixedValueSpec;
import brarovik.codec5.EncodedText;
import util.chars.EncodedMessage;

public class ResponseVerifier extends EncodedMessage implements FixedValueSpec {
    private static byte[] nameData = null;
    private static int nameSeed;
    /**
     * Both counters stay in 0..127 because every update takes the result modulo 128, and they are
     * shared by all instances.
     */
    private static int primaryCounter;
    private static int secondaryCounter;
    /**
     * decodeChars clones this key, so BlockCipher.cryptBlock works on a copy and not on the shared
     * array.
     */
    private static int[] cipherKey;

    static {
        // Runs first in the static initializer, so nameData is set before any decodeMethodName
        // call reads it.
        initNameData();
        primaryCounter = 0;
        secondaryCounter = 1;
        cipherKey = new int[]{};
    }

    public ResponseVerifier(String name) {
        super(224, name, -1, -1);
    }

    /**
     * Each int packs two chars, the high 16 bits first and then the low 16 bits, and each pair of
     * ints forms one four-char block that is decrypted in place. An array of 4 ints therefore
     * yields 8 chars, so the array length must be even and length must not exceed twice that
     * count.
     */
    private static String decodeChars(int[] data, int length) {
        int step = secondaryCounter + 89;
        primaryCounter = step % 128;
        char[] block = new char[4];
        char[] out = new char[data.length << 1];
        int[] key = cipherKey.clone();
        int index = 0;
        while (index < data.length) {
            block[0] = (char) (data[index] >> 16);
            block[1] = (char) data[index];
            int nextIndex = index + 1;
            block[2] = (char) (data[nextIndex] >> 16);
            block[3] = (char) data[nextIndex];
            BlockCipher.cryptBlock(block, key, false);
            // Each int gives two output chars, so the pair starting at index 2 fills out[4]
            // through out[7].
            int position = index << 1;
            out[position] = block[0];
            out[position + 1] = block[1];
            out[position + 2] = block[2];
            out[position + 3] = block[3];
            index += 2;
            int next = secondaryCounter + 15;
            primaryCounter = next % 128;
        }
        return new String(out, 0, length);
    }

    // Rejects entries whose charset is not the expected one.
    private void verify(Entry entry) {
        int step = secondaryCounter + 33;
        primaryCounter = step % 128;
        // The cast throws ClassCastException for any Entry that is not an EncodedText, and a
        // charset that does not equal the decoded name leads to the PayloadException below.
        boolean expected = step % 2 != 0
                ? decodeChars(new int[]{}, 35).intern()
                .equals(((EncodedText) entry).getCharset())
                : decodeChars(new int[]{}, 11).intern()
                .equals(((EncodedText) entry).getCharset());
        if (!expected) {
            throw new PayloadException(decodeChars(new int[]{}, 52).intern());
        }
        primaryCounter = (secondaryCounter + 73) % 128;
    }

    @Override
    public DataType.Kind getKind() {
        int step = secondaryCounter + 3;
        primaryCounter = step % 128;
        if (step % 2 == 0) {
            DataType.Kind kind = DataType.Kind.FIXED;
            int check = primaryCounter + 1;
            secondaryCounter = check % 128;
            if (check % 2 != 0) {
                return kind;
            }
            throw new ArithmeticException("/ by zero");
        }
        DataType.Kind kind = DataType.Kind.FIXED;
        throw null;
    }

    @Override
    public void process(Entry entry) {
        int step = secondaryCounter + 69;
        primaryCounter = step % 128;
        verify(entry);
        super.process(entry);
        int check = secondaryCounter + 45;
        primaryCounter = check % 128;
        if (check % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    @Override
    public State.Value getState() {
        try {
            int step = primaryCounter + 15;
            secondaryCounter = step % 128;
            State.Value state = State.Value.DEFAULT;
            int check = primaryCounter + 35;
            secondaryCounter = check % 128;
            if (check % 2 == 0) {
                try {
                    Class<Object> type = Object.class;
                    byte zero = (byte) 0;
                    ((Integer) type.getMethod(decodeMethodName(zero, zero, zero), null).invoke(null, null)).intValue();
                    return state;
                } catch (Throwable failure) {
                    // Reflective invoke wraps exceptions from the target in an exception whose
                    // cause is the real one, so the cause is rethrown when present.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            return state;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions leave a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    private static void initNameData() {
        nameData = new byte[]{};
        nameSeed = 177;
    }

    /**
     * The size is lengthSeed*2+8 and the first byte is valueSeed*4+104; each later byte adds the
     * next data value plus 3. With all seeds 0, the index starts at 3 and is incremented before
     * each read, so the 8-byte result reads data[4] through data[10].
     */
    private static String decodeMethodName(short lengthSeed, byte indexSeed, byte valueSeed) {
        int value = valueSeed * 4 + 104;
        byte[] data = nameData;
        int index = 3 - indexSeed * 4;
        int size = lengthSeed * 2 + 8;
        byte[] out = new byte[size];
        int last = size - 1;
        int position = 0;
        if (data == null) {
            value = index + last + 3;
        }
        while (true) {
            index++;
            out[position] = (byte) value;
            if (position == last) {
                // This String constructor takes each char from one byte with a high byte of 0, so
                // values 0 to 255 map straight to chars.
                return new String(out, 0);
            }
            byte delta = data[index];
            position++;
            value = value + delta + 3;
        }
    }

    /**
     * Generic erasure turns the cast into a no-op, so the throwable is thrown unchanged without a
     * throws clause; the RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

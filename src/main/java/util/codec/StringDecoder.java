/*
 * Handles amount strings that end in a '.' or ',' separator followed by two digits. process
 * validates the text, removes the separator and passes the remaining characters to TextDecoder as
 * a new EncodedText. encode removes the separator, keeps at most maxLength trailing characters and
 * delegates to the superclass. Static primaryCounter and secondaryCounter are shared across
 * instances and moved modulo 128 throughout, and their parity selects between branches. Message
 * texts come from decodeChars, which mixes, rotates, reverses and shifts slices of encodedChars.
 * Checked exceptions leave through sneakyThrow as unchecked throws.
 */
package util.codec;

import brarovik.data.Entry;
import brarovik.field.DataType;
import brarovik.field.Mode;
import brarovik.otp4.PayloadException;
import brarovik.spec.AmountSpec;
import brarovik.codec5.EncodedText;
import util.chars.KeyEncoder;

public class StringDecoder extends TextDecoder implements AmountSpec {
    private static byte[] nameData = null;
    private static int nameSeed;
    private static int primaryCounter;
    private static int secondaryCounter;
    /**
     * Source pool for decodeChars; each message is a slice of it picked by an offset and a count
     * in params.
     */
    private static char[] encodedChars;

    static {
        initNameData();
        primaryCounter = 0;
        secondaryCounter = 1;
        encodedChars = new char[]{};
    }

    public StringDecoder(int id, String name, int min, int max, KeyEncoder encoder) {
        super(id, name, 12, min, max, encoder);
    }

    // Expects a '.' or ',' separator three characters from the end, followed by digits.
    private static void validateInput(String value) {
        int step = primaryCounter + 83;
        secondaryCounter = step % 128;
        // Parity sets the minimum length at 4 or 5. With 4, "1.25" passes and has exactly one
        // character before the separator.
        if (step % 2 == 0 ? value.length() < 5 : value.length() < 4) {
            throw new PayloadException(decodeChars(false,
                    "",
                    new int[]{}).intern());
        }
        int length = value.length();
        // For "12.50" the length is 5, so index 2 holds the '.'; characters before the separator
        // are not checked here.
        char separator = value.charAt(length - 3);
        if (separator != '.') {
            int next = secondaryCounter + 5;
            primaryCounter = next % 128;
            if (separator != ',') {
                throw new PayloadException(decodeChars(true,
                        "",
                        new int[]{}).intern());
            }
        }
        // Both of the last two characters must be digits, and both parity branches test the final
        // one the same way.
        boolean digits = Character.isDigit(value.charAt(value.length() - 2));
        if (digits) {
            int next = secondaryCounter + 13;
            primaryCounter = next % 128;
            if (next % 2 != 0) {
                digits = Character.isDigit(value.charAt(value.length() - 1));
            } else {
                digits = Character.isDigit(value.charAt(value.length() - 1));
            }
        }
        if (!digits) {
            throw new PayloadException(decodeChars(false,
                    "",
                    new int[]{}).intern());
        }
        primaryCounter = (secondaryCounter + 75) % 128;
    }

    // Drops the separator character three positions from the end.
    private static String compactString(String value) {
        // Example: "12.50" becomes "12" + "50" = "1250". A value shorter than 3 characters makes
        // the append bounds negative and throws IndexOutOfBoundsException.
        int length = value.length();
        StringBuilder builder = new StringBuilder();
        String compacted = builder.append(value, 0, length - 3).append(value, length - 2, length).toString();
        primaryCounter = (secondaryCounter + 71) % 128;
        return compacted;
    }

    /**
     * params holds offset, count, shift and rotation in that order, and count chars are copied
     * from encodedChars at offset. The steps run in order: key mixing, left rotation, reversal,
     * then subtracting shift from every char.
     */
    private static String decodeChars(boolean reverse, String key, int[] params) {
        try {
            // A null key skips the mixing step; a failure from getBytes or from the array copies
            // leaves through sneakyThrow.
            byte[] keyBytes = key != null ? key.getBytes("") : null;
            int offset = params[0];
            int count = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = encodedChars;
            char[] chars = new char[count];
            System.arraycopy(source, offset, chars, 0, count);
            if (keyBytes != null) {
                int step = secondaryCounter + 43;
                primaryCounter = step % 128;
                char[] mixed = new char[count];
                char previous = '\0';
                // Each output is twice the input, plus 1 where the key byte is 1, minus the
                // previous output. For chars {3,5} and key {1,0}: 6+1-0=7, then 10-7=3. The key
                // must have at least count bytes.
                for (int i = 0; i < count; i++) {
                    if (keyBytes[i] == 1) {
                        mixed[i] = (char) ((chars[i] << 1) + 1 - previous);
                    } else {
                        mixed[i] = (char) ((chars[i] << 1) - previous);
                    }
                    previous = mixed[i];
                }
                chars = mixed;
            }
            // Rotates left by rotation places, which must not exceed count: with count 5 and
            // rotation 2, ABCDE becomes CDEAB.
            if (rotation > 0) {
                char[] copy = new char[count];
                System.arraycopy(chars, 0, copy, 0, count);
                int rest = count - rotation;
                System.arraycopy(copy, 0, chars, rest, rotation);
                System.arraycopy(copy, rotation, chars, 0, rest);
                int step = secondaryCounter + 85;
                primaryCounter = step % 128;
            }
            if (reverse) {
                int step = primaryCounter + 109;
                secondaryCounter = step % 128;
                char[] reversed = new char[count];
                for (int i = 0; i < count; i++) {
                    reversed[i] = chars[count - i - 1];
                }
                chars = reversed;
            }
            if (shift > 0) {
                for (int i = 0; i < count; i++) {
                    int step = secondaryCounter + 117;
                    primaryCounter = step % 128;
                    // params[2] is the same value as shift, so every char drops by shift.
                    chars[i] -= params[2];
                }
            }
            return new String(chars);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public DataType.Kind getKind() {
        int step = primaryCounter + 65;
        secondaryCounter = step % 128;
        DataType.Kind kind = DataType.Kind.AMOUNT;
        int check = secondaryCounter + 31;
        primaryCounter = check % 128;
        if (check % 2 == 0) {
            return kind;
        }
        throw null;
    }

    @Override
    public String describe() {
        try {
            // The decoded label goes before the superclass description.
            String description = decodeChars(false,
                    "",
                    new int[]{}).intern() + super.describe();
            int step = secondaryCounter + 125;
            primaryCounter = step % 128;
            if (step % 2 != 0) {
                try {
                    Class<Object> type = Object.class;
                    byte zero = (byte) 0;
                    ((Integer) type.getMethod(decodeMethodName(zero, zero, zero), null).invoke(null, null)).intValue();
                    return description;
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            return description;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void process(Entry entry) {
        try {
            // entry.toString() is taken as the amount text, and a validation failure throws
            // PayloadException before super.process sees anything.
            String value = entry.toString();
            validateInput(value);
            String compacted = compactString(value);
            super.process(new EncodedText(compacted));
            int step = primaryCounter + 33;
            secondaryCounter = step % 128;
            if (step % 2 == 0) {
                try {
                    Class<Object> type = Object.class;
                    byte zero = (byte) 0;
                    ((Integer) type.getMethod(decodeMethodName(zero, zero, zero), null).invoke(null, null)).intValue();
                    return;
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Mode.Value getStatus() {
        try {
            int step = primaryCounter + 93;
            secondaryCounter = step % 128;
            Mode.Value mode = Mode.Value.DEFAULT;
            int check = secondaryCounter + 103;
            primaryCounter = check % 128;
            if (check % 2 == 0) {
                return mode;
            }
            try {
                Class<Object> type = Object.class;
                byte zero = (byte) 0;
                ((Integer) type.getMethod(decodeMethodName(zero, zero, zero), null).invoke(null, null)).intValue();
                return mode;
            } catch (Throwable failure) {
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Keeps only the last maxLength characters when a maximum is set.
    public String trimPrefix(String value) {
        try {
            int counter = primaryCounter;
            int step = counter + 77;
            secondaryCounter = step % 128;
            if (this.maxLength != 0) {
                int check = counter + 17;
                secondaryCounter = check % 128;
                // Both parity branches compare the length with maxLength and return early when the
                // value already fits; only the even branch makes the reflective call first.
                if (check % 2 != 0) {
                    if (value.length() <= this.maxLength) {
                        primaryCounter = (secondaryCounter + 105) % 128;
                        return value;
                    }
                } else {
                    int length = value.length();
                    int limit = this.maxLength;
                    boolean tooLong;
                    try {
                        Class<Object> type = Object.class;
                        byte zero = (byte) 0;
                        ((Integer) type.getMethod(decodeMethodName(zero, zero, zero), null).invoke(null, null)).intValue();
                        tooLong = length > limit;
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    if (!tooLong) {
                        primaryCounter = (secondaryCounter + 105) % 128;
                        return value;
                    }
                }
                secondaryCounter = (primaryCounter + 71) % 128;
                int length = value.length();
                // Keeps the trailing characters, so with maxLength 4, "001250" becomes "1250".
                value = value.substring(length - this.maxLength, length);
                secondaryCounter = (primaryCounter + 3) % 128;
            }
            primaryCounter = (secondaryCounter + 105) % 128;
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public byte[] encode(String value) {
        int step = primaryCounter + 5;
        secondaryCounter = step % 128;
        // Compacting runs before trimming, so the limit counts characters without the separator:
        // with maxLength 4, "12.50" becomes "1250" and is kept whole. No validation runs here, so
        // the input needs at least 3 characters.
        byte[] encoded = super.encode(trimPrefix(compactString(value)));
        int check = secondaryCounter + 49;
        primaryCounter = check % 128;
        if (check % 2 == 0) {
            return encoded;
        }
        throw new ArithmeticException("/ by zero");
    }

    private static void initNameData() {
        nameData = new byte[]{};
        nameSeed = 162;
    }

    /**
     * The size is lengthSeed*2+8, the first byte is valueSeed*3+104, and each later byte subtracts
     * the next data value and adds 3. With all seeds 0, the index starts at 4 and increases after
     * each read, so the 8 bytes use data[4] through data[10].
     */
    private static String decodeMethodName(byte indexSeed, short valueSeed, short lengthSeed) {
        byte[] data = nameData;
        int index = indexSeed * 3 + 4;
        int size = lengthSeed * 2 + 8;
        int value = valueSeed * 3 + 104;
        byte[] out = new byte[size];
        int position = 0;
        if (data == null) {
            value = size - index + 3;
            index++;
        }
        while (true) {
            int nextPosition = position + 1;
            out[position] = (byte) value;
            if (nextPosition == size) {
                return new String(out, 0);
            }
            byte delta = data[index];
            index++;
            position = nextPosition;
            value = value - delta + 3;
        }
    }

    /**
     * Erasure makes the cast unchecked, so checked throwables pass out of methods that declare
     * none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

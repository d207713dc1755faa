package brarovik.store;

import brarovik.cipher2.XteaChars;
import brarovik.data.Entry;
import brarovik.element.Source;
import brarovik.model.Result;

import util.chars.TlvAttribute;

public class NumberEntry extends TlvAttribute implements Source {

    /**
     * Constructs a new instance with the required tag and name.
     *
     * @param tag
     *            the tag
     * @param name
     *            the name associated with {@code tag}
     */
    public NumberEntry(final int tag,
                       final String name) {
        super(tag, name);
    }

    /**
     * @return A value from {@link brarovik.otp4.Result.ResultCode}.
     */
    @Override
    public Result.ResultCode getResultCode() {
        try {
            int counter = index;
            int common = counter & 0x51;
            int rest = counter ^ 0x51 | common;
            int next = (common ^ rest) + ((rest & common) << 1);
            lastIndex = next % 128;
            Result.ResultCode code;
            if (next % 2 != 0) {
                code = Result.ResultCode.NUMBER;
                byte zero = 0;
                byte zero1 = zero;
                byte zero2 = zero1;
                try {
                    ((Integer) Object.class.getMethod(buildName(zero, zero1, zero2), null).invoke(null, null)).intValue();
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            } else {
                code = Result.ResultCode.NUMBER;
            }
            int counter2 = index;
            int next2 = ((counter2 | 2) << 1) - (counter2 ^ 2) - 1;
            lastIndex = next2 % 128;
            if (next2 % 2 != 0) {
                byte zero = 0;
                byte zero1 = zero;
                byte zero2 = zero1;
                try {
                    ((Integer) Object.class.getMethod(buildName(zero, zero1, zero2), null).invoke(null, null)).intValue();
                    return code;
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
            return code;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final byte[] encodeValue(final Entry e) {
        throw new IllegalStateException(decode("").intern());
    }

    @Override
    public String describe() {
        try {
            final String text = decode("").intern() + super.describe();
            int counter = index;
            int common = counter & 0x57;
            int doubled = (counter ^ 0x57 | common) << 1;
            int negated = -((counter | 0x57) & ~common);
            int next = (doubled ^ negated) + ((negated & doubled) << 1);
            lastIndex = next % 128;
            if (next % 2 == 0) {
                return text;
            }
            try {
                Class<Object> type = Object.class;
                byte zero = 0;
                byte zero1 = zero;
                ((Integer) type.getMethod(buildName(zero, zero1, zero1), null).invoke(null, null)).intValue();
                return text;
            } catch (Throwable error) {
                try {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable rethrown) {
                    throw rethrown;
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decrypts an encoded string two chars at a time; the first decrypted char holds the length.
     */
    private static String decode(String raw) {
        Object source = raw;
        int step = index + 35;
        int next = step % 128;
        lastIndex = next;
        int parity = step % 2;
        if (raw != null) {
            next += 33;
            index = next % 128;
            int parity2 = next % 2;
            source = raw.toCharArray();
            int step2 = index + 13;
            lastIndex = step2 % 128;
            int parity3 = step2 % 2;
        }
        final char[] cip = (char[]) source;

        char[] cop = new char[cip.length];
        char[] block = new char[2];
        for (int i = 0; i < cip.length; i += 2) {
            int step3 = index + 63;
            lastIndex = step3 % 128;
            int parity4 = step3 % 2;
            block[0] = cip[i];
            int second = i + 1;
            block[1] = cip[second];
            XteaChars.decrypt(block, key1, key2, key3, key4);
            cop[i] = block[0];
            cop[second] = block[1];
        }
        final int length = cop[0];
        return new String(cop, 1, length);
    }

    private static byte[] bytes;
    private static int seed;

    static {
        initStatics();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T { throw (T)e; }

    /**
     * Builds a reflective method name from the byte table.
     */
    private static String buildName(byte offsetSeed, int lengthSeed, byte valueSeed) {
        int value = 104 - valueSeed * 3;
        byte[] table = bytes;
        int pos = offsetSeed * 3 + 4;
        int length = 8 - lengthSeed * 4;
        byte[] out = new byte[length];
        fill: {
            int delta;
            int written;
            if (table == null) {
                delta = value;
                written = 0;
                value = pos;
            } else {
                int first = 0;
                written = first + 1;
                out[first] = (byte) value;
                if (written == length) {
                    break fill;
                }
                delta = table[pos];
            }
            while (true) {
                pos++;
                value = value + delta + 3;
                int slot = written;
                written = slot + 1;
                out[slot] = (byte) value;
                if (written == length) {
                    break;
                }
                delta = table[pos];
            }
        }
        return new String(out, 0);
    }

    private static void initStatics() {
        bytes = new byte[]{};
        seed = 226;
    }

    private static int lastIndex = 0;
    private static int index = 1;
    private static char key4 = '\u2ea7', key2 = '\ucc62', key1 = '\u6e48', key3 = '\u7082';
}

package brarovik.store;

import brarovik.codec5.EncodedText;
import brarovik.data.Entry;
import brarovik.element.Sink;
import brarovik.otp4.PayloadException;
import brarovik.model.Result;
import brarovik.otp4.Status;

import util.chars.EncodedMessage;

public class GroupEntry extends EncodedMessage implements Sink {
    
    /**
     * Constructor.
     *
     * @param message  The message.
     */
    public GroupEntry(final String message,
                      final int priority,
                      final int weight) {
        super(225, message, priority, weight);
    }
    
    /**
     * @return A value from {@link brarovik.otp4.Result.ResultCode}.
     */
    @Override
    public Result.ResultCode getResultCode() {
        try {
            int counter = index;
            int common = counter & 0x6f;
            int rest = counter ^ 0x6f | common;
            int next = (common & rest) + (rest | common);
            lastIndex = next % 128;
            if (next % 2 == 0) {
                Result.ResultCode code = Result.ResultCode.GROUP;
                int counter2 = index;
                int common2 = counter2 & 0x79;
                int doubled = (counter2 ^ 0x79 | common2) << 1;
                int negated = -((counter2 | 0x79) & ~common2);
                int next2 = ((doubled | negated) << 1) - (negated ^ doubled);
                lastIndex = next2 % 128;
                if (next2 % 2 != 0) {
                    try {
                        Class<Object> type = Object.class;
                        byte zero = 0;
                        byte zero1 = zero;
                        ((Integer) type.getMethod(buildName(zero, zero1, zero1), null).invoke(null, null)).intValue();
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
            }
            Result.ResultCode code = Result.ResultCode.GROUP;
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    
    /**
     * Checks the length of the entry's bytes and passes them on as encoded text.
     *
     * @param e The entry.
     *
     * @throws brarovik.otp4.PayloadException If the bytes are shorter or longer than allowed.
     */
    @Override
    public void process(final Entry e) {
        try {
            final byte[] bytes = e.getBytes();
            checkLength(bytes);
            super.process(new EncodedText(bytes, false));
            int counter = index;
            int next = (counter & ~0x5d | ~counter & 0x5d) - ~((counter & 0x5d) << 1) - 1;
            lastIndex = next % 128;
            if (next % 2 != 0) {
                try {
                    Class<Object> type = Object.class;
                    byte zero = 0;
                    byte zero1 = zero;
                    ((Integer) type.getMethod(buildName(zero, zero1, zero1), null).invoke(null, null)).intValue();
                    return;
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
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    
    @Override
    public Status.Level getStatus() {
        int counter = index;
        int doubled = (counter | 0x69) << 1;
        int negated = -(~counter & 0x69 | counter & ~0x69);
        int next = (doubled & negated) + (negated | doubled);
        lastIndex = next % 128;
        Status.Level level;
        if (next % 2 != 0) {
            level = Status.Level.GROUP;
            try {
                int quotient = 69 / 0;
            } catch (Throwable error) {
                throw error;
            }
        } else {
            level = Status.Level.GROUP;
        }
        int counter2 = lastIndex;
        int mixed = counter2 ^ 0x37;
        int doubled2 = (counter2 & 0x37 | mixed) << 1;
        int negated2 = -mixed;
        int next2 = ((doubled2 | negated2) << 1) - (doubled2 ^ negated2);
        index = next2 % 128;
        int parity = next2 % 2;
        return level;
    }
    
    private void checkLength(final byte[] bytes) {
        try {
            int counter = lastIndex;
            int mixed = counter ^ 0x7d;
            int doubled = (counter & 0x7d) << 1;
            int next = ((mixed | doubled) << 1) - (doubled ^ mixed);
            index = next % 128;
            tooShort: {
                if (next % 2 == 0) {
                    int length = bytes.length;
                    int minimum = getPriority();
                    try {
                        Class<Object> type = Object.class;
                        byte zero = 0;
                        byte zero1 = zero;
                        ((Integer) type.getMethod(buildName(zero, zero1, zero1), null).invoke(null, null)).intValue();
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
                    if (length < minimum) {
                        break tooShort;
                    }
                } else if (bytes.length < getPriority()) {
                    break tooShort;
                }
                if (bytes.length > getWeight()) {
                    throw new PayloadException(decodeString(null, null, "", 127).intern() + getWeight());
                }
                int counter2 = lastIndex;
                int doubled2 = (counter2 | 0x47) << 1;
                int negated = -(~counter2 & 0x47 | counter2 & ~0x47);
                int next2 = (doubled2 & negated) + (negated | doubled2);
                index = next2 % 128;
                if (next2 % 2 == 0) {
                    try {
                        int quotient = 30 / 0;
                        return;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
                return;
            }
            throw new PayloadException(decodeString(null, null, "", 127).intern() + getPriority());
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    
    /**
     * Decodes a string from bytes, chars or codes, read in reverse and mapped through the char table.
     */
    private static String decodeString(String raw, int[] codes, String encoded, int shift) {
        try {
            Object source = raw;
            byte[] data = encoded != null ? encoded.getBytes("") : null;
            if (raw != null) {
                source = raw.toCharArray();
                int step = index + 3;
                lastIndex = step % 128;
                int parity = step % 2;
            }
            char[] chars = (char[]) source;
            char[] table = charTable;
            int base = offset;
            boolean fromBytes = useBytes;
            int pos = 0;
            if (fromBytes) {
                int length = data.length;
                char[] out = new char[length];
                int step = index + 107;
                lastIndex = step % 128;
                int parity = step % 2;
                for (; pos < length; pos++) {
                    out[pos] = (char) (table[data[length - 1 - pos] + shift] - base);
                }
                return new String(out);
            }
            if (useChars) {
                int length = chars.length;
                char[] out = new char[length];
                for (int i = 0; i < length; i++) {
                    out[i] = (char) (table[chars[length - 1 - i] - shift] - base);
                }
                return new String(out);
            }
            int length = codes.length;
            char[] out = new char[length];
            int i = 0;
            while (i < length) {
                int step = index + 105;
                lastIndex = step % 128;
                if (step % 2 != 0) {
                    out[i] = (char) (table[codes[length + 0 >> i] / shift] - base);
                    i += 108;
                    continue;
                }
                out[i] = (char) (table[codes[length - 1 - i] - shift] - base);
                i++;
            }
            return new String(out);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T { throw (T)e; }

    /**
     * Builds a reflective method name from the key table.
     */
    private static String buildName(byte offsetSeed, short lengthSeed, byte valueSeed) {
        int pos = 3 - offsetSeed * 3;
        int length = 8 - lengthSeed * 3;
        byte[] table = keyTable;
        int value = valueSeed * 3 + 104;
        byte[] out = new byte[length];
        int last = length - 1;
        int written;
        if (table == null) {
            written = 0;
            value = pos + -value + 3;
        } else {
            written = 0;
        }
        while (true) {
            pos++;
            out[written] = (byte) value;
            if (written == last) {
                return new String(out, 0);
            }
            byte delta = table[pos];
            written++;
            value = value + -delta + 3;
        }
    }

    private static void initStatics() {
        keyTable = new byte[]{};
        seed = 228;
    }

    private static byte[] keyTable;
    private static int seed;
    static {
        initStatics();
    }
    private static int lastIndex = 0;
    private static int index = 1;
    private static int offset = 199;
    private static char[] charTable = new char[]{};
    private static boolean useBytes = true;
    private static boolean useChars = true;
}

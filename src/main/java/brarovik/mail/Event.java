/*
 * Event adds a date and an enabled flag to the label and title it inherits from Item, and turns
 * its title and label into ApiError log entries through newEntry and newErrorEntry. Each accessor
 * also steps the shared static counters cursor2 and cursorB by a fixed offset modulo 128. The
 * parity of the stepped value picks the path: one parity returns normally, and the other enters a
 * branch that throws, through division by zero, throw null or a reflective call named by
 * decodeChars. Because the counters are static, the path a call takes depends on which Event
 * methods, on any instance, ran before it.
 */
package brarovik.mail;

import java.util.Date;
import java.util.Map;

import brarovik.api.Log;
import brarovik.api.Tracked;
import brarovik.codec5.StringDecoder;
import util.mail.ApiError;

public abstract class Event extends Item implements Tracked {
    private static int initial;
    /**
     * cursor2 and cursorB are the counters the accessors step; the static block starts them at 0
     * and 1, and every stored value is a sum taken modulo 128.
     */
    private static int cursor2;
    private static int cursorB;
    /**
     * Key table read by decodeChars; initKeys replaces the null default with an empty array.
     */
    private static byte[] keyBytes = null;
    private Date date;
    private boolean enabled;

    @Override
    public boolean isEnabled() {
        // (state ^ 0x3d) + ((state & 0x3d) << 1) equals state + 61, so cursor2 becomes (cursorB +
        // 61) % 128.
        try {
            int state = cursorB;
            int next = (state ^ 0x3d) + ((state & 0x3d) << 1);
            cursor2 = next % 128;
            int parity = next % 2;
            boolean result = this.enabled;
            int bits = state & 0x41;
            // -(-x) is x, and bits plus (state | 0x41) equals state + 65, so with the initial
            // cursorB of 1 step is 66, even, and the flag is returned directly.
            int mixed = -(-(state ^ 0x41 | bits));
            int step = (bits ^ mixed) + ((mixed & bits) << 1);
            cursor2 = step % 128;
            // An odd step selects 98 and enters the reflective branch; its catch rethrows the
            // invocation's cause when there is one, so the caller sees the target's own exception
            // rather than the reflective wrapper.
            if ((step % 2 != 0 ? 98 : 35) != 35) {
                try {
                    Class<Object> type = Object.class;
                    byte zero = (byte) 0;
                    byte same = (byte) zero;
                    ((Integer) type.getMethod(decodeChars(zero, same, (byte) same), null).invoke(null, null)).intValue();
                    return result;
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
            return result;
        } catch (Throwable undeclared) {
            // Checked throwables from the inner block leave unchanged through rethrowUnchecked,
            // although the method declares none.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * The step before the store equals cursorB + 47 and the one after equals cursorB + 81. The
     * field is written before the parity test, so the new value stays even when the odd branch
     * then throws. From cursorB 1 the step is 82, even, and the method returns at once.
     */
    public void setEnabled(boolean enabled) {
        try {
            int state = cursorB;
            int bits = state & 0x2f;
            int next = (~bits & (state | 0x2f)) - ~-(-(bits << 1)) - 1;
            cursor2 = next % 128;
            int parity = next % 2;
            this.enabled = enabled;
            int step = ((state | 0x52) << 1) - (state ^ 0x52) - 1;
            cursor2 = step % 128;
            if ((step % 2 != 0 ? 82 : 55) != 82) {
                return;
            }
            try {
                Class<Object> type = Object.class;
                byte zero = (byte) 0;
                byte same = (byte) zero;
                ((Integer) type.getMethod(decodeChars(zero, same, (byte) same), null).invoke(null, null)).intValue();
                return;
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
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    static {
        // initKeys must run before any decodeChars call; the counters are then set so the first
        // accessor starts from cursor2 0 and cursorB 1.
        initKeys();
        cursor2 = 0;
        cursorB = 1;
    }

    /**
     * Checks source for null and the error code before building the entry, then overwrites the
     * entry's source with this item's title and sets its label, so the source argument matters
     * only to the checks and the constructor. The counter step here writes cursorB + 121 into
     * cursor2 and nothing branches on it.
     */
    @Override
    public Log newEntry(int errorCode, String source, String msg, String stackTrace, Map<String, String> mAdditional) {
        StringDecoder.requireAllNonNull(source);
        ApiError.validateErrorCode(errorCode);
        ApiError entry = new ApiError(errorCode, source, msg, stackTrace, mAdditional);
        entry.setSource(getTitle());
        entry.label = getLabel();
        int state = cursorB;
        int next = (state ^ 0x79) + ((state & 0x79) << 1);
        cursor2 = next % 128;
        int parity = next % 2;
        return entry;
    }

    @Override
    public Log newErrorEntry(int errorCode, String source, Exception e, String stackTrace, Map<String, String> mAdditional) {
        // Steps from cursor2 rather than cursorB and writes cursorB: doubled plus negated equals
        // cursor2 + 53. The message is the exception's stack trace as text, and the stackTrace
        // argument passes through unchanged.
        int state = cursor2;
        int always = 1;
        int doubled = (state ^ 0x35 | state & 0x35) << 1;
        int negated = -(~state & 0x35 | state & ~0x35);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        cursorB = next % 128;
        int odd = next % 2 == 0 ? 0 : 1;
        Log entry = newEntry(errorCode, source, StringDecoder.stackTraceToString(e), stackTrace, mAdditional);
        // An even first step reaches the division by zero after the entry was built, so the
        // ArithmeticException discards it.
        if (odd == 0) {
            try {
                int trap = 60 / 0;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        // cursor2 here is the value newEntry just wrote, so the second step equals that plus 51;
        // an even result returns the entry and an odd one throws a NullPointerException through
        // throw null.
        int current = cursor2;
        int step = ((current | 0x34) << 1) - (current ^ 0x34) - 1;
        cursorB = step % 128;
        if ((step % 2 != 0 ? 0 : always) == 0) {
            return entry;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    @Override
    public Date getDate() {
        // next is cursorB + 97, and step, computed as bits plus (state | 0x53), is cursorB + 83.
        // An even step returns the date and an odd one divides by zero; with cursorB 1 the step is
        // 84 and the date is returned.
        int state = cursorB;
        int next = state + 97;
        cursor2 = next % 128;
        int parity = next % 2;
        Date result = this.date;
        int bits = state & 0x53;
        int mixed = -(-(state | 0x53));
        int step = (bits & mixed) + (mixed | bits);
        cursor2 = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            return result;
        }
        try {
            int trap = 20 / 0;
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The date is stored before either check, so a throw from the odd branch still leaves it set.
     * The first step is cursorB + 9; the second, after adding 90 and subtracting 1, is cursorB +
     * 89. From cursorB 1 these are 10 and 90, both even, so the call returns normally.
     */
    public void setDate(Date date) {
        try {
            int state = cursorB;
            int next = ((state | 9) << 1) - (state ^ 9);
            cursor2 = next % 128;
            int odd = next % 2 != 0 ? 1 : 0;
            this.date = date;
            if (odd != 0) {
                try {
                    int trap = 46 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            state += 90;
            int step = state - 1;
            cursor2 = step % 128;
            if ((step % 2 != 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                Class<Object> type = Object.class;
                byte zero = (byte) 0;
                byte same = (byte) zero;
                ((Integer) type.getMethod(decodeChars(zero, same, (byte) same), null).invoke(null, null)).intValue();
                return;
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
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Unlike setTitle, reads cursor2 and writes cursorB, so it shifts the parity that isEnabled,
     * setEnabled, newEntry, getDate, setDate and setTitle see afterwards. next is cursor2 + 85; an
     * odd value gives 75 and skips the reflective branch, so from cursor2 0 (85) the label is
     * simply stored.
     */
    public void setLabel(String label) {
        try {
            int state = cursor2;
            int bits = state & 0x55;
            int mixed = state | 0x55;
            int next = (bits ^ mixed) + ((mixed & bits) << 1);
            cursorB = next % 128;
            int flag = next % 2 == 0 ? 12 : 75;
            this.label = label;
            if (flag != 75) {
                try {
                    Class<Object> type = Object.class;
                    byte zero = (byte) 0;
                    byte same = (byte) zero;
                    ((Integer) type.getMethod(decodeChars(zero, same, (byte) same), null).invoke(null, null)).intValue();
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

    /**
     * next is cursorB + 43 and step is cursorB + 91. An odd next divides by zero after the title
     * is written, and an odd step enters the reflective branch; from cursorB 1 both values, 44 and
     * 92, are even.
     */
    public void setTitle(String title) {
        try {
            int state = cursorB;
            int always = 1;
            int next = (state ^ 0x2b) + ((state & 0x2b) << 1);
            cursor2 = next % 128;
            int odd = next % 2 != 0 ? 1 : 0;
            this.title = title;
            if (odd == 1) {
                try {
                    int trap = 4 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int step = ((state | 0x5b) << 1) - (state ^ 0x5b);
            cursor2 = step % 128;
            if ((step % 2 == 0 ? 0 : always) != 0) {
                try {
                    Class<Object> type = Object.class;
                    byte zero = (byte) 0;
                    byte same = (byte) zero;
                    ((Integer) type.getMethod(decodeChars(zero, same, (byte) same), null).invoke(null, null)).intValue();
                    return;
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

    /**
     * Sets an empty array rather than null, so decodeChars takes its non-null path.
     */
    private static void initKeys() {
        keyBytes = new byte[]{};
        initial = 141;
    }

    // Builds a string from the key table, starting at a seed value.
    private static String decodeChars(byte first, int second, short third) {
        // The arguments scale the start: index 3 - 4 * first, length 8 - 4 * second and value 104
        // - 3 * third. The shown callers pass zeros, which gives index 3, length 8 and value 104.
        // Each pass writes value as a byte, advances index, and adds the next key entry plus 3.
        // new String(bytes, 0) turns each byte into a char with a zero high byte.
        int index = 3 - first * 4;
        int length = 8 - second * 4;
        int value = 104 - third * 3;
        byte[] key = keyBytes;
        byte[] result = new byte[length];
        int position;
        if (key == null) {
            value = index + value + 3;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int nextPosition = position + 1;
            result[position] = (byte) value;
            index++;
            if (nextPosition == length) {
                return new String(result, 0);
            }
            value = value + key[index] + 3;
            position = nextPosition;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, propagates unchanged. The
        // method never returns, and its RuntimeException return type only lets callers write throw
        // rethrowUnchecked(x) as a method exit.
        throw (T) thrown;
    }
}

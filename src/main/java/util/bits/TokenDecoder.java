/*
 * Parses one entry from a BitArray into a Validator.Rule and maps a looked-up rule value to a
 * delay from a fixed table. The constructor seeds entries with current. store runs the inherited
 * parse, then accepts the input only when baseOffset plus the parent index equals input length
 * minus trailerLength but not input length. recordEntry then parses the last rule and adds its
 * length to level, which getIndex reports. Text constants come from decode and reflected method
 * names from buildString, so initKeys and initPayload must run first in the static initializer.
 */
package util.bits;

import java.util.ArrayList;
import brarovik.net.CodedException;
import brarovik.text.DebugLog;

class TokenDecoder extends SlotTracker {
    private static int keyOffset;
    private static int keyShift;
    private static int keyBase;
    private static byte[] dataBytes;
    private static short[] dataShorts;
    private static byte[] keyBytes;
    private static int keyLength;
    // Counters that steer the runtime checks spread over this class
    private static int flowState;
    private static int flowCheck;
    private static final int delays [];

    /**
     * decode and delays are already set by the static initializer, which finishes before any
     * instance exists.
     */
    private Validator.Rule current = new Validator.Rule(-1, 2, decode((byte) 1, -91, (short) 42, -527412160, -1533755943).intern(), -1, delays);
    private int level = 0;
    private ArrayList<Validator.Rule> entries = new ArrayList<Validator.Rule>();

    static {
        // Both buildString and decode read keyBytes, so this must precede every call to them;
        // initPayload supplies the tables and offsets decode needs.
        initKeys();
        flowState = 0;
        flowCheck = 1;
        initPayload();
        delays = new int[]{2,10,30,60};
        int next = flowState + 71;
        flowCheck = next % 128;
        // With flowState 0 here, next is 71, so next % 2 is 1 and this branch is skipped.
        if (next % 2 == 0) {
            try {
                byte base = keyBytes[4];
                ((Integer) Object.class.getMethod(buildString(base, (byte) (base | 0xc), (byte) (keyBytes[10] - 1)), new Class[0]).invoke(null, new Object[0])).intValue();
            } catch (Throwable ex) {
                // Reflection wraps what the target throws, so the cause is rethrown when present
                // to surface the original exception.
                Throwable cause = ex.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(ex);
            }
        }
    }

    /**
     * entries starts with the shared current rule, so recordEntry fills that rule until other
     * rules are added.
     */
    public TokenDecoder() {
        type = 6;
        entries.add(current);
    }

    /**
     * Matches the desk name case-insensitively against a decoded constant and returns -1
     * otherwise. On a match, it returns current.resolveValue() only when flowCheck + 13 is even,
     * and throws NullPointerException when it is odd.
     */
    private int findRule(String desk) {
        flowCheck = (flowState + 35) % 128;
        if (desk.equalsIgnoreCase(decode((byte) 1, -91, (short) 42, -527412160, -1533755943).intern())) {
            flowCheck = (flowState + 37) % 128;
            int x = current.resolveValue();
            int next = flowCheck + 13;
            flowState = next % 128;
            if (next % 2 == 0) {
                return x;
            }
            throw new NullPointerException();
        }
        flowCheck = (flowState + 61) % 128;
        return -1;
    }

    /**
     * Needs a non-empty entries list, which the constructor guarantees. level accumulates across
     * calls, so two parsed rules of length 8 leave level at 16.
     */
    private void recordEntry(int setting, BitArray input) throws CodedException{
        flowCheck = (flowState + 43) % 128;
        Validator.Rule rule= entries.get(entries.size()-1);
        rule.position = setting;
        rule.parse(input);
        level+=rule.length;
        flowCheck = (flowState + 71) % 128;
    }

    @Override
    public int getIndex() {
        int start = flowCheck;
        int next = start + 71;
        flowState = next % 128;
        // level is returned only when flowCheck is odd. For example, flowCheck 1 gives 72, which
        // is even, so level is returned; flowCheck 2 gives 73 and throws.
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        flowState = (start + 119) % 128;
        return level;
    }

    @Override
    public void store(BitArray input, boolean useParity) throws CodedException {
        flowState = (flowCheck + 65) % 128;
        beginStage(2);
        try {
          // A parent CodedException is replaced by one with code 1 and a decoded message; endStage
          // is not reached in that case.
          super.store(input, useParity);
        } catch (CodedException ex) {
            throw new CodedException(1, decode((byte) -50, -92, (short) -128, -527412135, -1533755949).intern());
        }
        flowCheck = (flowState + 41) % 128;
        endStage(2);
        Class<?> owner;
        try {
            byte base = keyBytes[4];
            // A no-argument method reflected on this supplies the Class used as the log owner.
            owner = (Class<?>) Object.class.getMethod(buildString(base, (byte) (base | 0xd), keyBytes[10]), new Class[0]).invoke(this, new Object[0]);
        } catch (Throwable ex) {
            Throwable cause = ex.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(ex);
        }
        DebugLog.log(false,owner,decode((byte) 90, -105, (short) -79, -527412111, -1533755917).intern()+input.toString());
        int rule = baseOffset() + super.getIndex();
        int vLength = input.getLength() - trailerLength();
        // Example: baseOffset 8 plus parent index 40 gives rule 48. With length 56 and
        // trailerLength 8, vLength is 48, so the entry is recorded. With length 48, rule equals
        // the length and the input is rejected, as it always is when trailerLength is 0.
        if (rule != input.getLength()) {
            flowCheck = (flowState + 67) % 128;
            if (rule==vLength) {
                recordEntry(rule,input);
                flowCheck = (flowState + 11) % 128;
                return;
            } // if
        }
        throw new CodedException(1, decode((byte) 47, -112, (short) -10, -527412100, -1533755924).intern() +input.getLength()+decode((byte) -27, -110, (short) 35, -527412096, -1533755990).intern()+rule+decode((byte) 93, -102, (short) 32, -527412090, -1533755990).intern()+vLength);
    }


    public int nextDelay() throws CodedException  {
        flowCheck = (flowState + 105) % 128;
        int setting = findRule(decode((byte) 1, -91, (short) 42, -527412160, -1533755943).intern());
        // Only settings 0 to 3 index delays, so setting 2 returns 30; a missing match (-1) or a
        // larger value throws CodedException code 1.
        if (setting>=0) {
            int state = flowState;
            flowCheck = (state + 33) % 128;
            if (setting<=3) {
                int delay = delays[setting];
                flowCheck = (state + 79) % 128;
                return delay;
            }
        }
        throw new CodedException(1, decode((byte) -62, -85, (short) -60, -527412076, -1533755919).intern());
    }


    /**
     * Produces count*3+8 bytes. The first byte is 116-off, and each later byte is the previous one
     * plus table[mn]-2, with mn starting at 18-len*7. new String(bytes, 0) puts each byte in the
     * low 8 bits of a char.
     */
    private static String buildString(byte count, int off, int len) {
        int mn = 17-(len*7);
        byte[] table = keyBytes;
        int st=116-off;
        int size = count*3+8;
        byte[] chars = new byte[size];
        int i=-1;
        int last=size-1;
        if (table == null) {
            st = mn + st -2;
            i=-1;
        }
        while (true) {
            i++;
            chars[i] = (byte) st;
            mn++;
            if (i == last) {
                return new String(chars, 0);
            }
            st = st + table[mn] -2;
        }
    }

    
    /**
     * The character count is lengthSeed plus keyShift; for example, -100 gives 17. A sum of -1
     * reads the count from the table instead. The first char is keyBase_backup plus keyBase. Each
     * later char adds (entry + addend) ^ mask to the previous one while the index walks downward.
     */
    private static String decode(byte mask, int lengthSeed, short addend, int keyOffset_backup, int keyBase_backup) {
	StringBuilder buffer = new StringBuilder();
	int shiftValue = keyShift;
	int max = lengthSeed + shiftValue;
	int extra = 0;
	boolean readLength;
	if (max != -1) {
		flowState = (flowCheck + 101) % 128;
		readLength = false;
	} else {
		readLength = true;
	}
	if (readLength) {
		flowCheck = (flowState + 113) % 128;
		// the length is stored in front of the encoded characters
		if (dataBytes!=null) {
			max = (byte)(dataBytes[keyOffset+keyOffset_backup]+shiftValue);
		} else {
			max = (short)(dataShorts[keyOffset+keyOffset_backup]+shiftValue);
		}
	}
	if (max > 0) {
		int index = keyOffset_backup+max-2+keyOffset;
		if (readLength) {
			int next = flowState + 63;
			flowCheck = next % 128;
			if (next % 2 != 0) {
				extra = 1;
			}
		}
		index = index + extra;
		// The char arithmetic here and in the loop wraps modulo 65536.
		char o= (char) (keyBase_backup + keyBase);
		buffer.append(o);
		for(int i=1; i<max; i++) {
			int state = (flowCheck + 55) % 128;
			flowState = state;
			if (dataBytes!=null) {
				o += (byte) (dataBytes[index] + addend) ^ mask;
				index--;
			} else {
				o += (short) (dataShorts[index] + addend) ^ mask;
				state += 19;
				flowCheck = state % 128;
				index--;
			}
			buffer.append(o);
		}
	}
	try {
		byte method = keyBytes[4];
		// The builder is turned into the returned String through a reflected no-argument method.
		return (String) Object.class.getMethod(buildString(method, method, method), new Class[0]).invoke(buffer, new Object[0]);
	} catch (Throwable ex) {
		Throwable cause = ex.getCause();
		if (cause != null) {
			throw rethrow(cause);
		}
		throw rethrow(ex);
	}
	}

	/**
	 * keyOffset is added to each caller offset in decode, and keyShift to each length seed.
	 */
	public static void initPayload() {
		dataBytes = new byte[] { -51 , -34, -54, -46, -43, -39, -53, -15, -60, -30, -54, -26, -43, -58, -38, -46, -39, -58, -26, -34, -43, -65, -28, -45, -38, -79, -73, 77, 70, -75, 8, -91, 91, -6, 73, -95, 95, -73, 2, -11, -91, 95, -77, 69, -74, -69, 69, -75, 107, 11, -34, 0, -102, -10, -96, -15, -2, -96, -16, -82, -14, -38, 46, 50, -1, -66, -41, -36, 2, -112, 122, 57, 34, 39, -99, -113, -126, -116, 44, -125, -120, -123, 46, -8, -75, 120, 119, 11, 105, -52, -84, 3, -57, -86, 3, -1, -56, -90, -42, -70, 112, 7, 115, 123, 120, 28, 99, 7, 120, 17, 122, 3, 85, 9, 120, 0, 0, 0, 0, 0, 0, 0
		};
		keyBase = 1533756022;
		keyShift = 117;
		keyOffset = 527412160;
	}
        
	/**
	 * buildString walks these bytes, and entries 4 and 10 supply its arguments.
	 */
	private static void initKeys() {
		keyBytes = new byte[] {
			54, 28, -97, -44, 0, 17, -47, 43, -9, 20, 2, -5, 20, -9, -35, 46, -9, 3, -3, -26, 35, 0, -7, 7, -5};
		keyLength = 134;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

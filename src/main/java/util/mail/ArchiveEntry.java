/*
 * Wraps a named byte array as a mail attachment and exposes its name, raw bytes and text views
 * built from those bytes. Every method moves two static counters that all instances share. In all
 * but getContent(String), the parity of the counter decides whether the call returns or throws, so
 * whether a call succeeds depends on the order of every earlier call in the process. The
 * identifier string comes from a Blowfish-based decoder, reflective method names come from a
 * key-table decoder, and checked failures are rethrown unchecked through rethrow.
 */
package util.mail;

public class ArchiveEntry extends brarovik.mail.Event implements brarovik.model.Attachment
{
	private String name;
	private brarovik.data.ByteSource data;
	
	public ArchiveEntry(String name, byte[] data)
	{
		this.name = name;
		// A null array leaves data null, and then both getContent overloads return null or throw
		// instead of building text.
		this.data = data != null? new brarovik.codec5.ByteBlob(data,false):null;
	}
	
	// rolling counters; their parity picks branches that deliberately fail
	static private int opState;
	static private int opIndex;
	static private int[] decodeKeys;
	static{
		// initKeys runs first, and keyBytes4 and keySeed are declared below without initializers,
		// so its values stand; an initializer added to those declarations would run after this
		// block and overwrite them.
		initKeys();
		opState = 0;
		opIndex = 1;
		decodeKeys = new int[] {-481357539, -188851674, 623376984, -206032504,
				-2146559197, 271932721, -775396220, 1235920739, 1515133653,
				-1961222135, -980869591, 1844129605, -896917939, 986761683,
				-1947668877, 1237918227, -1288693821, 694673171};
	}
	/**
	 * Each pair of ints becomes four chars through a Blowfish decrypt, and only the first length
	 * chars are kept; for example, 16 ints give 32 chars, and a length of 29 keeps 29.
	 */
	static private String decodeChars(int[] srcData, int length){
		int state = opState + 47;
		opIndex = state % 128;
		char[] tempBuff;
		char[] srcBuff;
		// With opState at its initial 0, state is 47, which is odd, so the four-char buffer and a
		// doubled output array are used.
		if (state % 2 == 0) {
			tempBuff = new char[2];
			srcBuff = new char[srcData.length>>1];
		} else {
			tempBuff = new char[4];
			srcBuff = new char[srcData.length<<1];
		}
		// The keys are cloned, so nothing cryptBlock does to its key array can change the shared
		// table that later calls use.
		int[] keys = (int[])decodeKeys.clone();
		for(int s=0;s<srcData.length;s+=2){
			tempBuff[0] = (char)(srcData[s]>>16);
			tempBuff[1] = (char)(srcData[s]);
			tempBuff[2] = (char)(srcData[s+1]>>16);
			tempBuff[3] = (char)(srcData[s+1]);
			brarovik.cipher2.Blowfish.cryptBlock(tempBuff, keys, false);
			int d = s<<1;
			srcBuff[d] = tempBuff[0];
			srcBuff[d+1] = tempBuff[1];
			srcBuff[d+2] = tempBuff[2];
			srcBuff[d+3] = tempBuff[3];
			opIndex = (opState+101) % 128;
		}
		return new String(srcBuff,0,length);
	}

	@Override
	public String getName() {
		// From the initial opIndex of 1, state is 8, which is even, so the name is returned.
		int state = opIndex + 7;
		opState = state % 128;
		if (state % 2 != 0) {
			// deliberately throws ArithmeticException
			int trap = 64 / 0;
		}
		return name;
	}

	@Override
	public brarovik.data.Entry getContent() {
		int state = opIndex + 17;
		opState = state % 128;
		boolean missing;
		// With opIndex at 1, state is 18, so the plain null check runs.
		if (state % 2 != 0) {
			brarovik.data.ByteSource current = data;
			// reflective call that is expected to fail
			try {
				((Integer) Object.class.getMethod(decodeText((short) 0, (byte) 0, 0), (Class<?>[]) null)
						.invoke(null, (Object[]) null)).intValue();
			} catch (Throwable e) {
				// Method.invoke wraps exceptions from the target in InvocationTargetException, so
				// their cause is rethrown; failures with no cause, such as a missing method, are
				// rethrown as they are.
				Throwable cause = e.getCause();
				throw rethrow(cause != null ? cause : e);
			}
			missing = current == null;
		} else {
			missing = data == null;
		}
		if (!missing) {
			brarovik.codec5.EncodedText text = new brarovik.codec5.EncodedText(data.getBytes(),false);
			opState = (opIndex + 109) % 128;
			return text;
		}
		// With no data, an odd next returns null, and an even one goes on to the reflective call.
		int next = opState + 89;
		opIndex = next % 128;
		if (next % 2 != 0) {
			return null;
		}
		// reflective call that is expected to fail
		try {
			((Integer) Object.class.getMethod(decodeText((short) 0, (byte) 0, 0), (Class<?>[]) null)
					.invoke(null, (Object[]) null)).intValue();
			return null;
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			throw rethrow(cause != null ? cause : e);
		}
	}

	@Override
	public brarovik.data.Entry getContent(String charset) {
		int current = opState;
		opIndex = (current + 7) % 128;
		if (data != null) {
			// This builds the same text view as getContent() but decodes it with the given charset
			// name, and no counter branch in this overload throws.
			brarovik.codec5.EncodedText text = new brarovik.codec5.EncodedText(data.getBytes(),charset,false);
			opState = (opIndex + 93) % 128;
			return text;
		}
		opIndex = (current + 1) % 128;
		return null;
	}

	@Override
	public brarovik.data.ByteSource getData() {
		int current = opIndex;
		int state = current + 87;
		opState = state % 128;
		brarovik.data.ByteSource result = data;
		// 87 and 43 are both odd, so both checks share one parity: an even opIndex throws at the
		// division, and an odd one, such as 1 giving 88 and 44, returns data.
		if (state % 2 != 0) {
			// deliberately throws ArithmeticException
			int trap = 0 / 0;
		}
		state = current + 43;
		opState = state % 128;
		if (state % 2 == 0) {
			return result;
		}
		// deliberately throws NullPointerException
		throw null;
	}

	@Override
	public void release() {
		int state = opState + 11;
		opIndex = state % 128;
		boolean skip;
		// An even opState, such as 0 giving 11, takes the null check and releases data when it is
		// present.
		if (state % 2 != 0) {
			skip = data == null;
		} else {
			brarovik.data.ByteSource current = data;
			// deliberately throws ArithmeticException
			int trap = 58 / 0;
			skip = current == null;
		}
		if (!skip) {
			data.release();
			opIndex = (opState + 25) % 128;
		}
		opIndex = (opState + 13) % 128;
	}



	@Override
	public String getIdentifier() {
		opIndex = (opState + 5) % 128;
		// The 16 ints decode to 32 chars, which are trimmed to 29, and intern makes repeated calls
		// return the same pooled String.
		String value = decodeChars
			     (new int[] {	-222488647, -1823466380,
				         	-2218160, -39606569, -1550173482,
				         	1573250779, 1494762098, -1945499273,
				         	223655772, -983840621, -822041273,
				         	-560380190, 2142779445, 1329770661,
				         	957342403, -153078851 }
			     	,29).intern();
		int state = opState + 113;
		opIndex = state % 128;
		// An even opState returns the value, and an odd one reaches throw null.
		if (state % 2 != 0) {
			return value;
		}
		// deliberately throws NullPointerException
		throw null;
}


	@Override
	public String getFileName() {
		int state = opState + 97;
		opIndex = state % 128;
		// This returns the same name as getName; the reflective call runs only when state is even.
		if (state % 2 == 0) {
			// reflective call that is expected to fail
			try {
				((Integer) Object.class.getMethod(decodeText((short) 0, (byte) 0, 0), (Class<?>[]) null)
						.invoke(null, (Object[]) null)).intValue();
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				throw rethrow(cause != null ? cause : e);
			}
		}
		return name;
	}
    private static void initKeys() {
        keyBytes4 = (new byte[] {
            90, 122, -104, 92, 10, -15, 14, 40, -41, 14, 
            2
        });
        keySeed = 211;
    }
    /**
     * Bytes are built one per step by adding 3 minus a key byte to a running value; with length 0
     * and offset 0, the result holds 8 bytes and reads key entries 4 through 10 of the 11-byte
     * table.
     */
    private static String decodeText(short shiftedData, byte offset, int length) {
        byte[] key = keyBytes4;
        int value = shiftedData * 2 + 104;
        int size = length * 4 + 8;
        int i = 4 - offset * 2;
        byte result[] = new byte[size];
        int j;
        int delta;
        if (key == null) {
            // without a key table the sequence is seeded from size and offset
            value = size;
            delta = i;
            j = 0;
        } else {
            j = 0;
            result[j++] = (byte) value;
            if (j == size)
                return new String(result, 0);
            delta = key[i];
        }
        do {
            i++;
            value += -delta + 3;
            result[j++] = (byte) value;
            // String(byte[], int) with hibyte 0 turns each byte into a char from 0 to 255.
            if (j == size)
                return new String(result, 0);
            delta = key[i];
        } while (true);
    }

    /**
     * The cast to T is erased, so any Throwable is thrown without a throws clause, and the return
     * type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static byte keyBytes4[];
    private static int keySeed;

}

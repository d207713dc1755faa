package brarovik.codec5;

import java.io.UnsupportedEncodingException;

import brarovik.cipher2.IntOps;
import brarovik.data.ByteSource;
import brarovik.data.Entry;
import brarovik.data.OtpValue;
import brarovik.runtime.BaseException;

/**
 * An {@code EncodedText} is a type of {@code ByteBlob}.
 * <p>
 * It holds text as bytes together with the name of the charset used to
 * convert between the two.
 */
public class EncodedText extends ByteBlob implements Entry {
	private static byte[] key = null;

	private static int magic;
	private static int stateA;
	private static int stateB;
	private static char[] alphabet;
	private static char keyChar;

	public String charset = decode((byte) 29, 5, "").intern();
	/**
	 * The number of characters in the stored text.
	 */
	public int length = -1;

	static {
		initKey();
		stateA = 0;
		stateB = 1;
		alphabet = new char[] {};
		keyChar = '\u0005';
	}

	public EncodedText() {
	}

	/*
	 * Decodes an obfuscated string: equal pairs are shifted by m, other pairs
	 * are substituted through the alphabet.
	 */
	private static String decode(byte m, int k, String text) {
		Object source = text;
		int status = stateA;
		int next = status + 69;
		stateB = next % 128;
		if ((next % 2 == 0 ? 76 : 18) == 18) {
			int code = 1;
			if ((text != null ? 56 : 88) != 88) {
				int step = status + 1;
				stateB = step % 128;
				int stepParity = step % 2;
				source = text.toCharArray();
			}
			char[] chars = (char[]) source;
			char[] complement = alphabet;
			char o = keyChar;
			char[] b = new char[k];
			if (k % 2 != 0) {
				k--;
				b[k] = (char) (chars[k] - m);
			}
			if ((k > 1 ? 78 : 5) == 78) {
				int start = stateB + 85;
				stateA = start % 128;
				if ((start % 2 != 0 ? 1 : 0) != 1) {
					code = 0;
				}
				for (; code < k; code += 2) {
					char nchar = chars[code];
					int pair = code + 1;
					char fchar = chars[pair];
					if ((nchar == fchar ? 95 : 88) != 88) {
						b[code] = (char) (nchar - m);
						b[pair] = (char) (fchar - m);
					} else {
						int division_char1 = IntOps.quotient(nchar, o);
						int res_char1 = IntOps.remainder(nchar, o);
						int division_char2 = IntOps.quotient(fchar, o);
						int res_char2 = IntOps.remainder(fchar, o);
						if (res_char1 == res_char2) {
							int step = stateB + 87;
							stateA = step % 128;
							int stepParity = step % 2;
							int shifted1 = IntOps.shift(division_char1, o);
							int shifted2 = IntOps.shift(division_char2, o);
							int index1 = IntOps.combine(shifted1, res_char1, o);
							int index2 = IntOps.combine(shifted2, res_char2, o);
							b[code] = complement[index1];
							b[pair] = complement[index2];
						} else if ((division_char1 == division_char2 ? 0 : 17) != 0) {
							int index1 = IntOps.combine(division_char1, res_char2, o);
							int index2 = IntOps.combine(division_char2, res_char1, o);
							b[code] = complement[index1];
							b[pair] = complement[index2];
						} else {
							int shifted1 = IntOps.shift(res_char1, o);
							int shifted2 = IntOps.shift(res_char2, o);
							int index1 = IntOps.combine(division_char1, shifted1, o);
							int index2 = IntOps.combine(division_char2, shifted2, o);
							b[code] = complement[index1];
							b[pair] = complement[index2];
							int step = stateA + 117;
							stateB = step % 128;
							int stepParity = step % 2;
						}
					}
				}
			}
			return new String(b);
		}
		throw null;
	}

	@Override
	public int size() {
		try {
			int status = stateB;
			int step = status + 1;
			stateA = step % 128;
			int stepParity = step % 2;
			int result = length;
			int check = status + 125;
			stateA = check % 128;
			if ((check % 2 != 0 ? 0 : 1) != 0) {
				return result;
			}
			try {
				Class<Object> type = Object.class;
				byte first = key[0];
				byte second = first;
				((Integer) type.getMethod(decodeName(first, second, second), null).invoke(null, null)).intValue();
				return result;
			} catch (Throwable ex) {
				Throwable cause = ex.getCause();
				if (cause != null) {
					throw cause;
				}
				throw ex;
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	@Override
	public Entry concat(Entry value) {
		int status = stateB;
		int step = status + 81;
		stateA = step % 128;
		int stepParity = step % 2;
		StringDecoder.requireAllNonNull(value);

		EncodedText s = (EncodedText) value;

		if (!charset.equals(decode((byte) 29, 5, "").intern())) {
			throw new IllegalArgumentException(decode((byte) 17, 58, "").intern());
		}

		if (!s.charset.equals(decode((byte) 29, 5, "").intern())) {
			throw new IllegalArgumentException(decode((byte) 17, 58, "").intern());
		}

		byte[] b = copyData();
		byte[] t = s.copyData();

		try {
			byte[] bt = StringDecoder.concat(b, t);
			StringDecoder.clearBytes(data);
			data = bt;
			length = length + s.length;
		} finally {
			StringDecoder.wipeAll(b, t);
		}

		int next = stateB + 9;
		int first = next % 128;
		stateA = first;
		int nextParity = next % 2;
		int second = first + 49;
		stateB = second % 128;
		int third = stateB;
		int secondParity = second % 2;
		int last = third + 19;
		stateA = last % 128;
		int lastParity = last % 2;

		return this;
	}

	@Override
	public Entry clone() {
		int step = stateB + 5;
		stateA = step % 128;
		int stepParity = step % 2;

		Entry bb = copy();

		int next = stateA + 37;
		stateB = next % 128;
		if ((next % 2 == 0 ? 52 : 17) != 17) {
			int crash = 61 / 0;
			return bb;
		}
		return bb;
	}

	public String getCharset() {
		int status = stateA;
		int step = status + 33;
		stateB = step % 128;
		int stepParity = step % 2;

		String a = charset;

		int next = status + 77;
		stateB = next % 128;
		if ((next % 2 == 0 ? 1 : 0) != 1) {
			return a;
		}
		throw null;
	}

	@Override
	public String toString() {
		byte[] bs = null;
		String text;

		try {
			bs = copyData();

			text = new String(bs, charset);
		} catch (UnsupportedEncodingException ex) {
			throw new BaseException(ex, decode((byte) 120, 20, "").intern());
		} finally {
			StringDecoder.clearBytes(bs);
		}

		int status = stateA;
		int step = status + 39;
		stateB = step % 128;
		if ((step % 2 == 0 ? 42 : 74) != 74) {
			int crash = 40 / 0;
			return text;
		}
		return text;
	}

	@Override
	public ByteSource asByteSource() {
		try {
			int step = stateB + 75;
			stateA = step % 128;
			int stepParity = step % 2;

			Entry a = copy();

			int check = stateB + 73;
			stateA = check % 128;
			if ((check % 2 != 0 ? 1 : 0) != 1) {
				return a;
			}
			try {
				Class<Object> type = Object.class;
				byte first = key[0];
				byte second = first;
				((Integer) type.getMethod(decodeName(first, second, second), null).invoke(null, null)).intValue();
				return a;
			} catch (Throwable ex) {
				Throwable cause = ex.getCause();
				if (cause != null) {
					throw cause;
				}
				throw ex;
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	@Override
	public OtpValue asOtpValue() {
		int status = stateB;
		int step = status + 21;
		stateA = step % 128;
		Entry b;
		if ((step % 2 != 0 ? 0 : 1) != 1) {
			b = copy();
			int crash = 92 / 0;
		} else {
			b = copy();
		}
		return b;
	}

	/**
	 * Uses the default charset of this class.
	 * @see EncodedText#EncodedText(String, String)
	 */
	public EncodedText(String value) {
		this(value, decode((byte) 29, 5, "").intern());
	}

	@Override
	public Entry copy() {
		EncodedText bb = new EncodedText();

		bb.data = copyData();
		bb.length = length;
		bb.charset = charset;
		int status = stateB;
		int step = status + 11;
		stateA = step % 128;
		if ((step % 2 != 0 ? 1 : 0) == 0) {
			return bb;
		}

		throw null;
	}

	/**
	 * Stores the text converted to bytes with the given charset.
	 * @param value
	 * @param charsetName
	 */
	public EncodedText(String value, String charsetName) {
		StringDecoder.requireAllNonNull(value);
		StringDecoder.requireAllNonNull(charsetName);
		charset = charsetName;
		length = value.length();
		try {
			data = value.getBytes(charsetName);
		} catch (UnsupportedEncodingException ex) {
			throw new BaseException(ex, decode((byte) 120, 20, "").intern());
		}
	}

	/**
	 * Uses the default charset of this class.
	 * @param value
	 * @param ensuralCopy
	 */
	public EncodedText(byte[] value, boolean ensuralCopy) {
		this(value, decode((byte) 29, 5, "").intern(), ensuralCopy);
	}

	/**
	 * In addition to {@link EncodedText#EncodedText(byte[], boolean)}.
	 * <p>
	 * The {@code charsetName} is stored with this instance.
	 * @param value
	 * @param charsetName
	 * @param ensuralCopy
	 * @see EncodedText#EncodedText(byte[], boolean)
	 */
	public EncodedText(byte[] value, String charsetName, boolean ensuralCopy) {
		super(value, ensuralCopy);
		charset = charsetName;
		length = new String(value, java.nio.charset.Charset.forName(charsetName)).length();
	}

	/* Builds a name byte by byte from the key table. */
	private static String decodeName(int count, byte start, byte offset) {
		int value = 104 - start * 4;
		byte[] table = key;
		int size = 8 - count * 2;
		int position = 3 - offset * 4;
		byte[] out = new byte[size];
		int index = -1;
		int last = size - 1;
		if (table == null) {
			value = last + -value + 3;
		}
		while (true) {
			index++;
			out[index] = (byte) value;
			position++;
			if (index == last) {
				return new String(out, 0);
			}
			value = value + -table[position] + 3;
		}
	}

	private static void initKey() {
		key = new byte[] {};
		magic = 133;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

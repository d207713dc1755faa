package util.bits;

import brarovik.cipher2.IntOps;
import brarovik.net.CodedException;
import brarovik.text.DebugLog;

/**
 * Lookup that keeps a channel record and the bit position taken from it.
 */
class ReflectiveLookup extends BaseLookup {

	private Channel.Record cursor;

	private int position;

	static {
		initKeys();
		initAlphabet();
		codes = new int[]{4, 5, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
	}

	/**
	 * Create a new lookup with its own channel record.
	 */
	public ReflectiveLookup() {
		cursor = new Channel.Record(-1, 4, decodeString((byte) 99, 12, "").intern(), -1, ReflectiveLookup.codes);
		mode = 3;
		position = 0;
	}

	/**
	 * Copy the bits and store the current index and count of the record.
	 *
	 * @param bits bits to copy
	 * @return the copied bits
	 */
	private BitArray prepare(BitArray bits) {
		BitArray staged = new BitArray();
		staged.append(bits);
		staged.store(currentIndex(cursor), cursor.count);
		position = cursor.count;
		return staged;
	}

	private void applyFrame(BitArray frame) throws CodedException {
		cursor.resolve(frame);
	}

	private static String decodeString(final byte _p, int length, String input) {
		char _l[] = input == null ? null : input.toCharArray();
		final char[] _a = alphabet;
		final char _c = key;
		final char[] _s = new char[length];
		int _x = 0;
		// an odd trailing character is only shifted
		if (length % 2 != 0) {
			length--;
			_s[length] = (char) (_l[length] - _p);
		}
		if (length > 1) {
			for (; _x < length; _x += 2) {
				final char _t = _l[_x];
				final char _u = _l[_x + 1];

				if (_t == _u) {
					_s[_x] = (char) (_t - _p);
					_s[_x + 1] = (char) (_u - _p);
				} else {
					final int _m = IntOps.divide(_t, _c);
					final int _n = IntOps.mod(_t, _c);
					final int _o = IntOps.divide(_u, _c);
					final int _r = IntOps.mod(_u, _c);

					if (_n == _r) {
						final int _y = IntOps.wrapIndex(_m, _c);
						final int _z = IntOps.wrapIndex(_o, _c);

						int _v = IntOps.multiplyAdd(_y, _n, _c);
						int _w = IntOps.multiplyAdd(_z, _r, _c);

						_s[_x] = _a[_v];
						_s[_x + 1] = _a[_w];
					} else {

						if (_m == _o) {
							final int _y = IntOps.wrapIndex(_n, _c);
							final int _z = IntOps.wrapIndex(_r, _c);

							int _v = IntOps.multiplyAdd(_m, _y, _c);
							int _w = IntOps.multiplyAdd(_o, _z, _c);

							_s[_x] = _a[_v];
							_s[_x + 1] = _a[_w];
						} else {
							int _v = IntOps.multiplyAdd(_m, _r, _c);
							int _w = IntOps.multiplyAdd(_o, _n, _c);

							_s[_x] = _a[_v];
							_s[_x + 1] = _a[_w];
						}

					}

				}
			}
		}

		return new String(_s);
	}

	private static final int[] codes;

	private void moveTo(int offset, BitArray data) throws CodedException {
		setFrame(offset);
		applyFrame(data);
	}

	/**
	 * Whether the record currently points at an index.
	 */
	private boolean hasIndex() {
		return currentIndex(cursor) != -1;
	}

	private void setFrame(int position) {
		cursor.code = position;
		this.position = cursor.count;
	}

	private int loadValue() {
		int value = -1;
		int result = currentIndex(cursor);
		if (result >= 0 && result < 15) {
			value = cursor.lookupParam(result);
		} else {
			try {
				Channel.Record fallback = super.findChannel(decodeString((byte) 90, 10, "").intern());
				value = fallback.lookupParam(currentIndex(fallback));
			} catch (Exception ex) {
				// value stays -1 when the fallback record can't be read
			}
		}
		DebugLog.log(false, ownerClass(),
				decodeString((byte) 80, 18, "").intern() + value);
		return value;
	}

	/**
	 * Obtains a class through a reflective call on this object.
	 */
	private Class<?> ownerClass() {
		try {
			byte[] bytes = keyBytes;
			byte seed = bytes[0];
			return (Class<?>) Object.class.getMethod(decodeName(seed, (byte) (seed - 1), bytes[0]), (Class<?>[]) null)
					.invoke(this, (Object[]) null);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			throw rethrow(cause != null ? cause : e);
		}
	}

	/**
	 * Reset the base state, log it and reset the record.
	 */
	@Override
	public void reset() {
		super.reset();
		DebugLog.log(false, ownerClass(), decodeString((byte) 56, 7, "").intern());
		cursor.logState();
	}

	/**
	 * Sum of the base position and this lookup's position.
	 *
	 * @return combined bit position
	 */
	public int getAbsolutePosition() {
		return super.getPosition() + position;
	}

	/**
	 * Bit position last taken from the record.
	 *
	 * @return bit position
	 */
	@Override
	public int getPosition() {
		return position;
	}

	/**
	 * Wrap the buffer in the base class and, when the record points at an
	 * index, stage the result.
	 *
	 * @param buffer source buffer to wrap into the bit array
	 * @return wrapped bit array
	 */
	@Override
	public BitArray wrap(BitArray buffer) throws CodedException {
		new BitArray();
		BitArray remaining = super.wrap(buffer);
		if (!hasIndex()) {
			return remaining;
		}
		return prepare(remaining);
	}

	/**
	 * Locate a parameter identifier within the current channel.
	 *
	 * @param name parameter identifier
	 * @return parameter code
	 */
	@Override
	public int find(String name) {
		int value;
		if (name.equals(decodeString((byte) 90, 10, "").intern())) {
			value = loadValue();
		} else {
			value = super.find(name);
		}
		return value;
	}

	/**
	 * Store data in the base class and move the record when the length
	 * differs from the expected offset.
	 *
	 * @param data bits to store
	 * @param escapingRule flag passed on to the base class
	 */
	@Override
	public void store(BitArray data, boolean escapingRule) throws CodedException {
		super.store(data, escapingRule);
		int target = super.getPosition() + 5;
		if (target == data.getLength()) {
			return;
		}
		moveTo(target, data);
	}

	private static char[] alphabet;

	private static char key;

	private static byte[] keyBytes;

	/**
	 * Initializes the static alphabet.
	 */
	public static void initAlphabet() {
		char[] chars = new char[0];
		char keyChar = 0x0005;

		ReflectiveLookup.alphabet = chars;
		ReflectiveLookup.key = keyChar;
	}

	/**
	 * Initializes the static key bytes.
	 */
	private static void initKeys() {
		byte[] bytes = new byte[0];

		ReflectiveLookup.keyBytes = bytes;
	}

	private static String decodeName(int start, int offset, byte count) {
		int length = count * 3 + 8;
		int value = start + 103;
		byte[] source = keyBytes;
		int index = offset + 5;
		byte[] out = new byte[length];
		int written = 0;
		if (source == null) {
			value = length + -value - 2;
		}
		while (true) {
			int next = written + 1;
			out[written] = (byte) value;
			if (next == length) {
				return new String(out, 0);
			}
			index++;
			value = value + -source[index] - 2;
			written = next;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}

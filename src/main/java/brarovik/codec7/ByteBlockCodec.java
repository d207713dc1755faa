/*
 * Joins byte arrays, cuts a fixed-length window out of a transformed copy of a byte array, and
 * packs ASCII digits two per byte behind a length header. The static counters state and index are
 * shared by every method and advanced modulo 128 on each step. Their parity picks between
 * branches, including whether a call returns or throws. Messages for thrown exceptions come from
 * decodeString, which reads slices of the shared table.
 */
package brarovik.codec7;

import brarovik.codec2.Codec;
import brarovik.codec5.StringDecoder;

import util.core.security.cipher.RandomGenerator;
import util.crypto2.CryptoUtils;

public final class ByteBlockCodec {
	/**
	 * Running counters kept within 0..127 by every % 128 update; their values carry over between
	 * calls and methods.
	 */
	private static int state = 0;
	private static int index = 1;
	/**
	 * Source characters that decodeEnc copies slices from, located by params[0] and params[1].
	 */
	private static char[] table = {};

	public static byte[] concat(byte[] left, byte[] right) {
		int backup = index + 65;
		state = (((backup - 1) - 1) % 128);
		// A null argument is treated as an empty array, so concat(null, null) yields a zero-length
		// result.
		if (left == null) {
			index = (state + 0x45) % 128;
			left = new byte[0];
		}
		if (right == null) {
			state = (index + 0x7b) % 128;
			right = new byte[0];
		}
		final int len1 = left.length;
		final int len2 = right.length;
		final byte[] result = new byte[len1 + len2];
		// left is placed at offset 0 and right right after it; for lengths 2 and 3 the result has
		// 5 bytes with right starting at index 2.
		StringDecoder.copyInto(left, 0, result, 0, left.length);
		StringDecoder.copyInto(right, 0, result, left.length, right.length);
		// After the copy, an even counter sum throws instead of returning the joined array.
		final int next = state + 0x59;
		index = next % 128;
		if (next % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
		return result;
	}

	public static byte[] digest(byte[] input, int modulo) {
		final int start = state;
		int next = start + 0x17;
		index = next % 128;
		// The largest allowed modulo is 3 or 5, depending on the counter parity.
		if (next % 2 == 0 ? modulo > 3 : modulo > 5) {
			throw new IllegalArgumentException(decodeString(true, "", new int[]{}).intern());
		}
		if (input == null) {
			state = (index + 0x35) % 128;
			input = new byte[0];
			index = (state + 0x0d) % 128;
		} else {
			index = (start + 0x67) % 128;
		}

		byte[] decoded = null;
		byte[] result;
		try {
			decoded = CryptoUtils.writeAndRead(decodeString(true, "", new int[]{}).intern(), input, 0, input.length);
			// the low nibble of the last byte selects where the window starts
			final int offset = decoded[decoded.length - 1] & 0xf;
			final byte[] scratch = new byte[modulo];
			// A last byte of 0x2B gives offset 11, so modulo 4 takes bytes 11 to 14; the range can
			// run past the end of decoded when decoded is short.
			result = StringDecoder.copyOfRange(decoded, offset, offset + modulo);
		} finally {
			// Runs on success and on failure, so the transformed bytes are cleared either way.
			StringDecoder.clearBytes(decoded);
		}
		next = state + 0x33;
		index = next % 128;
		if (next % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
		return result;
	}

	public static byte[] packNibbles(byte[] data, int offset, int end, int size, boolean exclude, RandomGenerator rng) {
		final int start = state;
		int next = start + 0x11;
		index = next % 128;
		if (next % 2 == 0) {
			throw new NullPointerException();
		}
		if (data == null) {
			throw new IllegalArgumentException(decodeString(true, "", new int[]{}).intern());
		}
		// Packing happens only when end is at least the digit count and the digit count is at
		// least offset; any other case reaches the final throw.
		if (data.length <= end) {
			index = (start + 0x3d) % 128;
			if (data.length >= offset) {
				if (!Codec.isValidBytes(data)) {
					throw new IllegalArgumentException(decodeString(true, null, new int[]{}).intern());
				}
				// For "123" the header is 0x13 and, when the (i & 1) == 0 branch is taken, the
				// digits become 0x12 and 0x30.
				final byte[] result = new byte[size];
				// first byte carries the digit count with the 0x10 marker bit
				result[0] = (byte) ((data.length & 0xff) | 0x10);
				state = (index + 9) % 128;
				// two digits per byte, starting at result[1]
				for (int i = 0; i < data.length; i++) {
					next = state + 0x43;
					final int current = next % 128;
					index = current;
					// Counter parity picks the rule: even i goes to the high nibble, or i of 2 and
					// above does.
					final boolean high = next % 2 != 0 ? (i & 1) == 0 : (i | 1) != 1;
					final int pos = i / 2 + 1;
					if (high) {
						result[pos] = (byte) ((data[i] - '0') << 4);
						state = (current + 0x61) % 128;
					} else {
						result[pos] = (byte) (result[pos] | (byte) (data[i] - '0'));
						state = (current + 7) % 128;
					}
					index = (state + 0x19) % 128;
				}
				index = (state + 29) % 128;
				// pad up to the requested digit count with 0xF or random digits
				for (int length = data.length; ; length++) {
					if (length >= end) {
						next = state + 109;
						index = next % 128;
						if (next % 2 == 0) {
							throw new NullPointerException();
						}
						return result;
					}
					final int before = state;
					next = before + 3;
					final int current = next % 128;
					index = current;
					if (next % 2 == 0) {
						throw new NullPointerException();
					}
					byte pad;
					if (!exclude) {
						pad = 15;
						index = (before + 0x23) % 128;
					} else {
						final int step = current + 0x1d;
						state = step % 128;
						int value;
						if (step % 2 != 0) {
							// With one parity the pad comes from rng.nextInt() ^ 0x7fffffff; with
							// the other it is a digit 0 to 9.
							value = rng.nextInt() ^ 0x7fffffff;
						} else {
							value = (rng.nextInt() & 0x7fffffff) % 10;
						}
						pad = (byte) value;
					}
					final int pos = length / 2 + 1;
					if ((length & 1) == 0) {
						result[pos] = (byte) (pad << 4);
						state = (index + 0x5b) % 128;
					} else {
						result[pos] = (byte) (pad | result[pos]);
						state = (index + 0x37) % 128;
					}
					index = (state + 17) % 128;
				}
			}
		}
		throw new IllegalArgumentException(decodeString(false, "", new int[]{}).intern());
	}

	private static String decodeString(boolean reverse, String mask, int[] params){return new String(decodeEnc(reverse, mask, params));}
	private static char[] decodeEnc(boolean reverse, String mask, int[] params) {
		try {
			byte[] bits = mask != null ? mask.getBytes("") : null;
			final int offset = params[0];
			final int len = params[1];
			final int mod = params[2];
			final int shift = params[3];
			char[] tab = table;
			char[] chars = new char[len];
			System.arraycopy(tab, offset, chars, 0, len);
			// With a mask, each output char is twice the source char, plus one for a matching mask
			// bit, minus the previous output char.
			if (bits != null) {
				char[] chars2 = new char[len];
				char prev = (char) 0;
				for (int i = 0; i < len; i++) {
					final int step = index + 39;
					state = step % 128;
					if (step % 2 != 0 ? bits[i] == 0 : bits[i] == 1) {
						chars2[i] = (char) ((chars[i] << 1) + 1 - prev);
					} else {
						chars2[i] = (char) ((chars[i] << 1) - prev);
					}
					prev = chars2[i];
				}
				chars = chars2;
			}
			if (shift > 0) {
				final int step = state + 17;
				index = step % 128;
				if (step % 2 == 0) {
					char[] tab2 = new char[len];
					System.arraycopy(chars, 0, tab2, 1, len);
					int k = len >> shift;
					System.arraycopy(tab2, 0, chars, k, shift);
					System.arraycopy(tab2, shift, chars, 1, k);
				} else {
					// Rotates left by shift: for length 5 and shift 2, positions abcde become
					// cdeab.
					char[] tab2 = new char[len];
					System.arraycopy(chars, 0, tab2, 0, len);
					int k = len - shift;
					System.arraycopy(tab2, 0, chars, k, shift);
					System.arraycopy(tab2, shift, chars, 0, k);
				}
			}
			if (reverse) {
				char[] chars2 = new char[len];
				for (int i = 0; i < len; i++) {
					index = (state + 79) % 128;
					chars2[i] = chars[len - i - 1];
				}
				chars = chars2;
			}
			// Subtracts params[2] and moves one char, or subtracts params[3] and jumps six, as the
			// counter parity decides.
			if (mod > 0) {
				int i = 0;
				while (i < len) {
					final int step = index + 85;
					state = step % 128;
					if (step % 2 != 0) {
						chars[i] -= params[3];
						i += 6;
						continue;
					}
					chars[i] -= params[2];
					i++;
				}
			}
			return chars;
		} catch (Throwable thrown) {
			throw ByteBlockCodec.<RuntimeException>sneakyThrow(thrown);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

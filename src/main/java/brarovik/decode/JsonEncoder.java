/*
 * Serializes a Request to JSON through Registry.jsonMapper() and encodes the text with a charset
 * named by decodeString. An unknown charset becomes a WrappedException whose message is fetched by
 * reflection through a method name that decodeKey builds. decodeString runs the input through
 * BitPermuter.permute with key and then unmasks it with its first four chars. The static seedA and
 * counter values are updated on each call.
 */
package brarovik.decode;

import java.io.UnsupportedEncodingException;

import brarovik.cipher2.BitPermuter;
import brarovik.converter.Registry;
import brarovik.errors.WrappedException;
import brarovik.message.Request;
import brarovik.provider.Encoder;

public class JsonEncoder implements Encoder {
	private static byte[] keyBytes = null;
	private static int rounds;

	static {
		// Runs before key is assigned below; decodeString reads key only when called, after class
		// setup.
		initKeys();
	}

	// State counters mixed on every call.
	private static int seedA = 0;
	private static int counter = 1;

	private static String decodeString(final String input) {
		Object array = input;
		int state = seedA;
		final int step = state + 81;
		counter = step % 128;
		final int parity = step % 2;
		if (input != null) {
			state += 29;
			counter = state % 128;
			final int nextParity = state % 2;
			array = input.toCharArray();
		}

		// The first four permuted chars act only as a mask and are left out of the result.
		final char[] chars = BitPermuter.permute(key, (char[]) array);
		for (int i = 4; i < chars.length; i++) {
			// Chars 4 and up are XORed with the mask char at i % 4 and with (i - 4) * key. So
			// chars[4] takes only chars[0], and chars[5] takes chars[1] ^ key, keeping the low 16
			// bits.
			chars[i] ^= chars[i % 4] ^ (i - 4) * key;
		}
		return new String(chars, 4, chars.length - 4);
	}

	private static void initKeys() {
		keyBytes = new byte[] {};
		rounds = 14;
	}

	private static long key = -3101074783746815591L;

	@Override
	public byte[] encode(final Request request) throws WrappedException {
		try {
			final int step = seedA + 120 - 1;
			counter = step % 128;
			final int parity = step % 2;
			final String plaintext = Registry.jsonMapper().serialize(request);
			byte[] ct;
			try {
				ct = plaintext.getBytes(decodeString("").intern());
			} catch (final UnsupportedEncodingException uee) {
				String message;
				try {
					final Class type = UnsupportedEncodingException.class;
					final byte first = (byte) 0;
					final byte second = first;
					message = (String) type.getMethod(decodeKey(first, second, (byte) second), null).invoke(uee, null);
				} catch (final Throwable failure) {
					final Throwable cause = failure.getCause();
					if (cause != null)
						throw cause;
					throw failure;
				}
				throw new WrappedException(uee, message);
			}
			final int current = counter;
			// This equals counter + 14, and the next line subtracts one, so seedA becomes (counter
			// + 13) % 128.
			final int doubled = ((current | 0xe) << 1) - (current ^ 0xe);
			final int next = (doubled & ~0) + (doubled | 0xffffffff);
			seedA = next % 128;
			if (next % 2 == 0)
				return ct;
			try {
				final int trap = 39 / 0;
				return ct;
			} catch (final Throwable e) {
				throw e;
			}
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Decodes a string from the key bytes.
	private static String decodeKey(final int i, final byte j, final short k) {
		final byte[] b = keyBytes;
		int v = 3 - j * 4;
		int L = 103 - k * 3;
		final int length = i * 4 + 10;
		final byte[] r = new byte[length];
		int pos = 0;
		if (b == null) {
			L = L + -length - 7;
		}
		while (true) {
			final int nextPos = pos + 1;
			r[pos] = (byte) L;
			v++;
			if (nextPos == length)
				return new String(r, 0);
			final byte delta = b[v];
			pos = nextPos;
			L = L + -delta - 7;
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}

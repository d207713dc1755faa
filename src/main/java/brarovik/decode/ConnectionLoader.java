/*
 * Turns a byte array of JSON into a MailMessage for the Decoder interface. process first builds a
 * charset name and a context string with decodeString. It decodes the bytes into text with that
 * charset and parses the text through Registry.jsonMapper(). It then passes the message and four
 * of its fields to OobHelper null checks. A JsonException becomes an OobException and an unknown
 * charset becomes a WrappedException; each carries a message read by reflection through a method
 * name that decodeLookup builds. The static seedA and seedB counters are shared by every call and
 * are updated along the way.
 */
package brarovik.decode;

import java.io.UnsupportedEncodingException;

import brarovik.converter.Registry;
import brarovik.errors.WrappedException;
import brarovik.json2.JsonException;
import brarovik.message.Tracked;
import brarovik.oob.OobException;
import brarovik.provider.Decoder;

import util.mail.MailMessage;
import util.oob.OobHelper;

public class ConnectionLoader implements Decoder {
	/**
	 * Read by decodeLookup. The static block below sets it, so that block must stay after this
	 * initializer or the null here would replace the array.
	 */
	private static byte[] keyBytes = null;
	private static int keyIndex;

	static {
		initKeys();
	}

	// State counters mixed on every call.
	private static int seedA = 0;
	/**
	 * Each update stores a value reduced modulo 128; both counters are static, so every instance
	 * and thread shares them.
	 */
	private static int seedB = 1;
	private static long key = -6171652050555535198L;

	/**
	 * Uses the first char as a start value and drops it, so the result is one char shorter than
	 * the input. Char i becomes chars[i] ^ i*start ^ key, keeping the low 16 bits; for example
	 * result[0] = chars[1] ^ start ^ key. A null input leaves array null, so reading chars[0]
	 * throws NullPointerException.
	 */
	private static String decodeString(final String input) {
		Object array = input;
		// With seedB at its initial 1, step is 114, so seedA becomes 114 and parity is 0.
		final int step = seedB + 113;
		int state = step % 128;
		seedA = state;
		final int parity = step % 2;
		convert: {
			if (parity == 0) {
				if (input == null)
					break convert;
			} else {
				int marker;
				try {
					final int trap = 32 / 0;
					marker = input != null ? 55 : 84;
				} catch (final Throwable e) {
					throw e;
				}
				if (marker != 55)
					break convert;
			}
			// Continuing that example, state 114 becomes 159 and seedB becomes 31.
			state += 45;
			seedB = state % 128;
			final int nextParity = state % 2;
			array = input.toCharArray();
		}

		final char[] chars = (char[]) array;
		final char start = chars[0];
		final char[] result = new char[chars.length - 1];
		final int next = seedB + 109;
		seedA = next % 128;
		final int lastParity = next % 2;
		for (int i = 1; i < chars.length; i++) {
			result[i - 1] = (char) (chars[i] ^ i * start ^ key);
		}
		return new String(result);
	}

	private static void initKeys() {
		keyBytes = new byte[] {};
		keyIndex = 94;
	}

	@Override
	public Tracked process(final String baseDescriptor, final byte[] input) throws WrappedException {
		try {
			// DN is built once per call and is passed as the shared context to every null check
			// below.
			final String DN = decodeString("").intern();
			MailMessage result = null;
			try {
				// new String throws UnsupportedEncodingException when the decoded charset name is
				// unknown; the second catch handles that.
				result = Registry.jsonMapper().parse(new String(input, decodeString("").intern()), MailMessage.class);
			} catch (final JsonException e) {
				String message;
				try {
					final Class type = JsonException.class;
					final byte first = (byte) 0;
					final byte second = (byte) (first - 1);
					// Passing null parameter types looks up a no-argument method, which is then
					// invoked on the caught exception to obtain the message text.
					message = (String) type.getMethod(decodeLookup(first, second, (byte) (second + 1)), null).invoke(e, null);
				} catch (final Throwable failure) {
					// Reflection reports a failure inside the target method as a wrapper with a
					// cause. Rethrowing the cause lets the target's own exception surface.
					final Throwable cause = failure.getCause();
					if (cause != null)
						throw cause;
					throw failure;
				}
				throw new OobException(e, message);
			} catch (final UnsupportedEncodingException e) {
				String message;
				try {
					final Class type = UnsupportedEncodingException.class;
					final byte first = (byte) 0;
					final byte second = (byte) (first - 1);
					message = (String) type.getMethod(decodeLookup(first, second, (byte) (second + 1)), null).invoke(e, null);
				} catch (final Throwable failure) {
					final Throwable cause = failure.getCause();
					if (cause != null)
						throw cause;
					throw failure;
				}
				throw new WrappedException(e, message);
			}

			final int state = seedB;
			final int low = state & 0x73;
			// (s & m) + ((s ^ m) | (s & m)) equals s + m, so step is seedB + 115. The next lines
			// set seedB to seedA + 1, because adding reduced and (reduced | 1) with their low bits
			// removed always adds exactly one.
			final int step = low + (state ^ 0x73 | low);
			final int reduced = step % 128;
			seedA = reduced;
			final int parity = step % 2;
			final int lowBit = reduced & 1;
			final int withBit = reduced | 1;
			final int next = (lowBit ^ withBit) + ((withBit & lowBit) << 1);
			seedB = next % 128;
			final int nextParity = next % 2;
			// The message is checked first, then its locale, subject, content type and content, in
			// that order, all under the same DN context.
			OobHelper.requireNonNull(result, DN);
			OobHelper.requireNonNullWithContext(result.getLocale(), DN, decodeString("").intern());
			OobHelper.requireNonNullWithContext(result.copySubject(), DN, decodeString("").intern());
			OobHelper.requireNonNullWithContext(result.getContentType(), DN, decodeString("").intern());
			OobHelper.requireNonNullWithContext(result.copyContent(), DN, decodeString("").intern());
			final int current = seedA;
			final int flipped = current & ~0x13 | ~current & 0x13;
			final int carry = -(-((current & 0x13) << 1));
			// flipped plus carry equals current + 0x13, so seedB becomes (seedA + 19) % 128, and
			// an odd sum returns the parsed message at once.
			final int last = ((flipped | carry) << 1) - (carry ^ flipped);
			seedB = last % 128;
			if (last % 2 != 0)
				return result;
			try {
				final int trap = 98 / 0;
				return result;
			} catch (final Throwable e) {
				throw e;
			}
		} catch (final Throwable thrown) {
			// Any throwable, checked ones from the reflective calls included, leaves unchanged,
			// even though only WrappedException is declared.
			throw sneakyThrow(thrown);
		}
	}

	// Decodes a string from the key bytes.
	private static String decodeLookup(final int i, final short j, final short k) {
		// Produces 10 - 3k bytes starting from 103 - 3i. Each later byte is the previous one minus
		// b[v] minus 7, with v advanced before each read. With i = 0 and k = 0 the name has 10
		// bytes and starts at 103.
		final int length = 10 - k * 3;
		int L = 103 - i * 3;
		final byte[] b = keyBytes;
		int v = j + 4;
		final byte[] r = new byte[length];
		int pos = 0;
		if (b == null) {
			L = L + -v - 7;
		}
		while (true) {
			final int nextPos = pos + 1;
			r[pos] = (byte) L;
			if (nextPos == length)
				return new String(r, 0);
			v++;
			L = L + -b[v] - 7;
			pos = nextPos;
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
		// return type lets callers write throw sneakyThrow(x), so the compiler sees the path end.
		throw (T) thrown;
	}

}

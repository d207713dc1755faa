/*
 * Turns a byte array of JSON into a SessionContext for the Decoder interface. Strings are built by
 * decodeChars, which unpacks int pairs into chars and runs each four-char block through
 * Blowfish.cryptBlock with a copy of lookupTable. process parses the bytes through
 * Registry.jsonMapper(). It maps a JsonException to OobException and an unknown charset to
 * WrappedException, each with a message read by reflection. It then passes the context and its
 * locale, meta and frame to OobHelper null checks, and updates the shared static counters as it
 * goes.
 */
package brarovik.decode;

import java.io.UnsupportedEncodingException;

import brarovik.cipher2.Blowfish;
import brarovik.converter.Registry;
import brarovik.errors.WrappedException;
import brarovik.json2.JsonException;
import brarovik.message.Tracked;
import brarovik.oob.OobException;
import brarovik.provider.Decoder;

import util.mail.SessionContext;
import util.oob.OobHelper;

public class ConnectionOpener implements Decoder {
	private static byte[] keyBytes = null;
	private static int keyIndex;

	static {
		initKeys();
	}

	// State counters mixed on every call.
	private static int seedA = 0;
	private static int seedB = 1;

	// Decodes a string from pairs of packed ints.
	private static String decodeChars(final int[] source, final int length) {
		// Each pair of ints gives four chars: the high and low 16 bits of source[s], then those of
		// source[s+1]. So four ints yield eight chars, and length 5 keeps the first five. The
		// source length must be even, and length may not exceed twice the source length.
		final int step = seedA + 69;
		seedB = step % 128;
		final int parity = step % 2;
		final char[] chars = new char[4];
		final char[] result = new char[source.length << 1];
		// The clone means any change cryptBlock makes to its key array stays within this call and
		// never reaches the shared table.
		final int[] keys = lookupTable.clone();
		for (int s = 0, r = 0; s < source.length; s += 2, r += 4) {
			final int loopStep = seedA + 1;
			seedB = loopStep % 128;
			final int loopParity = loopStep % 2;
			chars[0] = (char) (source[s] >> 16);
			chars[1] = (char) source[s];
			chars[2] = (char) (source[s + 1] >> 16);
			chars[3] = (char) source[s + 1];

			// Runs on the four-char block in place with the flag false; the block is then copied
			// out to its slot in result.
			Blowfish.cryptBlock(chars, keys, false);

			result[r] = chars[0];
			result[r + 1] = chars[1];
			result[r + 2] = chars[2];
			result[r + 3] = chars[3];
		}
		return new String(result, 0, length);
	}

	private static void initKeys() {
		keyBytes = new byte[] {};
		keyIndex = 62;
	}

	@Override
	public Tracked process(final String baseDescriptor, final byte[] input) throws WrappedException {
		try {
			// Built once per call and used as the shared context for every null check.
			final String DN = decodeChars(new int[] {}, 32).intern();
			SessionContext result = null;
			try {
				result = Registry.jsonMapper().parse(new String(input, decodeChars(new int[] {}, 5).intern()), SessionContext.class);
			} catch (final JsonException e) {
				String message;
				try {
					final Class type = JsonException.class;
					final byte first = (byte) 0;
					final byte second = first;
					message = (String) type.getMethod(decodeLookup(first, second, second), null).invoke(e, null);
				} catch (final Throwable failure) {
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
					final byte second = first;
					message = (String) type.getMethod(decodeLookup(first, second, second), null).invoke(e, null);
				} catch (final Throwable failure) {
					final Throwable cause = failure.getCause();
					if (cause != null)
						throw cause;
					throw failure;
				}
				throw new WrappedException(e, message);
			}
			final int state = seedA;
			// (s ^ 0x15) + ((s & 0x15) << 1) equals s + 21, so seedB becomes (seedA + 21) % 128.
			final int mixed = (state & ~0x15 | ~state & 0x15) + ((state & 0x15) << 1);
			seedB = mixed % 128;
			final int parity = mixed % 2;
			OobHelper.requireNonNull(result, DN);
			OobHelper.requireNonNullWithContext(result.getLocale(), DN, decodeChars(new int[] {}, 6).intern());
			OobHelper.requireNonNullWithContext(result.getMeta(), DN, decodeChars(new int[] {}, 7).intern());
			OobHelper.requireNonNullWithContext(result.getFrame(), DN, decodeChars(new int[] {}, 8).intern());
			OobHelper.requireNonNullWithContext(result.getMeta(), DN, decodeChars(new int[] {}, 4).intern());

			final int next = seedB + 80 - 1;
			seedA = next % 128;
			// next is seedB + 79, and an even value returns the parsed context.
			if (next % 2 == 0)
				return result;
			try {
				throw null;
			} catch (final Throwable e) {
				throw e;
			}
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Decodes a string from the key bytes.
	private static String decodeLookup(final short i, final byte j, final byte k) {
		// Unlike the Loader version, each later byte adds b[z] before subtracting 7. z starts at 4
		// - 2i and advances after each read, and the first byte is 103 - 3j.
		int L = 103 - j * 3;
		final int length = 10 - k * 3;
		final byte[] b = keyBytes;
		int z = 4 - i * 2;
		final byte[] r = new byte[length];
		final int last = length - 1;
		int pos = 0;
		if (b == null) {
			L = last + L - 7;
			z++;
		}
		while (true) {
			r[pos] = (byte) L;
			if (pos == last)
				return new String(r, 0);
			pos++;
			L = L + b[z] - 7;
			z++;
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Assigned after the static block, so decodeChars must only run once class setup has finished.
	 */
	private static int[] lookupTable = {};

}
